package br.com.fentanix.ionvendas.core.pedido.rules.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the alerts step of the order is aborted.
 */
public class AlertsAbortedEvent extends ErrorWithCause {

    public AlertsAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
