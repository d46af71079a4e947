/*
 * Event carrying an action string; its subscriber shows the loading indicator unless a silent
 * reload runs.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteDeleteStartedEvent extends ErrorInfo {

    public ClienteDeleteStartedEvent(String action) {
        super(action);
    }
}
