package br.com.fentanix.ionvendas.core.pedido.rules.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the alerts of an order editing step are aborted.
 */
public class StepAbortedEvent extends ErrorWithCause {

    public StepAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
