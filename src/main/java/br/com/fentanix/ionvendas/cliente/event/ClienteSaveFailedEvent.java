/*
 * Event pairing an action string with the exception from a failed save, reported in an error
 * dialog.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ClienteSaveFailedEvent extends ErrorWithCause {

    public ClienteSaveFailedEvent(String action, Exception ex) { super(action, ex); }

}
