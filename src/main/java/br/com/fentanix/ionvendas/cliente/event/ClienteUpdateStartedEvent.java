/*
 * Event carrying an action string; its subscriber continues the pending update, delete or silent
 * reload.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteUpdateStartedEvent extends ErrorInfo {

    public ClienteUpdateStartedEvent(String action) {
        super(action);
    }
}
