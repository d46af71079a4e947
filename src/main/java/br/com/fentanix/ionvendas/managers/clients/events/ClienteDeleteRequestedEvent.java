package br.com.fentanix.ionvendas.managers.clients.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Marks that the delete of a client was asked for, with the manager's pending action.
 */
public class ClienteDeleteRequestedEvent extends ErrorInfo {
    public ClienteDeleteRequestedEvent(String action) {
        super(action);
    }
}
