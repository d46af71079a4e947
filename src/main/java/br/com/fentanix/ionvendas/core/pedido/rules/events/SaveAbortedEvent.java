package br.com.fentanix.ionvendas.core.pedido.rules.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the alerts of the order save step are aborted.
 */
public class SaveAbortedEvent extends ErrorWithCause {

    public SaveAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
