/*
 * Event carrying an action string; its subscriber may show a success toast and close the screen.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteSavedEvent extends ErrorInfo {

    public ClienteSavedEvent(String action) {
        super(action);
    }
}
