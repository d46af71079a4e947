/*
 * Event pairing an action string with the exception from a failed load, shown in an error dialog.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ClienteLoadFailedEvent extends ErrorWithCause {

    public ClienteLoadFailedEvent(String action, Exception ex) { super(action, ex); }
}
