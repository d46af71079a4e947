/*
 * Event carrying an action string; its subscriber opens a blank registration screen during a
 * create flow.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteCreateReadyEvent extends ErrorInfo {

    public ClienteCreateReadyEvent(String action) {
        super(action);
    }
}
