/*
 * Event carrying an action string; its subscriber hides loading and clears the current action.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteCancelledEvent extends ErrorInfo {

    public ClienteCancelledEvent(String action) {
        super(action);
    }
}
