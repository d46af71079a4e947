/*
 * Event carrying an action string; its subscriber hides loading and finishes the host activity.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteCloseEvent extends ErrorInfo {

    public ClienteCloseEvent(String action) {
        super(action);
    }
}
