package br.com.fentanix.ionvendas.core.pedido.rules.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the alerts of an order start or load step are aborted.
 */
public class LoadAbortedEvent extends ErrorWithCause {

    public LoadAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
