/*
 * ErrorWithCause subtype that passes a message and cause to its parent. ProntaEntregaEventListener
 * receives it as an event.
 */
package br.com.fentanix.ionvendas.prontaentrega.exception;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ProntaEntregaCauseException extends ErrorWithCause {
    public ProntaEntregaCauseException(String message, Exception exception) {
        super(message, exception);
    }
}
