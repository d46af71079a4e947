/*
 * Event pairing an action string with an exception; its subscriber is sticky and reports it in an
 * error dialog.
 */
package br.com.fentanix.ionvendas.cliente.event;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ClienteStickyFailedEvent extends ErrorWithCause {

    public ClienteStickyFailedEvent(String action, Exception ex) { super(action, ex); }
}
