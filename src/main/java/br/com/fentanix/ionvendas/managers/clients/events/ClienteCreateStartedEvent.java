package br.com.fentanix.ionvendas.managers.clients.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Marks the start of the creation of a new client, with the manager's pending action.
 */
public class ClienteCreateStartedEvent extends ErrorInfo {
    public ClienteCreateStartedEvent(String action) {
        super(action);
    }
}
