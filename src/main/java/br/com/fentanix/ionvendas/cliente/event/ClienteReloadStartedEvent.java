/*
 * Event carrying an action string; its subscriber shows loading only while some flow is pending.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteReloadStartedEvent extends ErrorInfo {

    public ClienteReloadStartedEvent(String action) {
        super(action);
    }
}
