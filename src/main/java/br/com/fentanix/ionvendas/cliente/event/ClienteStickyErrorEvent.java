/*
 * Event pairing an action string with an exception; its subscriber is sticky and shows the
 * exception in a dialog.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ClienteStickyErrorEvent extends ErrorWithCause {

    public ClienteStickyErrorEvent(String action, Exception ex) {
        super(action, ex);
    }

}
