package br.com.fentanix.ionvendas.core.managers.events.item;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the user aborts the alerts of an item quantity change.
 */
public class QuantityChangeAbortedEvent extends ErrorWithCause {

    public QuantityChangeAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
