/*
 * Event pairing an action string with an exception, which its subscriber shows in an error dialog.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ClienteFailedEvent extends ErrorWithCause {

    public ClienteFailedEvent(String action, Exception ex) { super(action, ex); }

}
