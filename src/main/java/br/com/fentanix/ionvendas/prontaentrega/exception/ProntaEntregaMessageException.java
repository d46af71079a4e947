/*
 * ErrorInfo subtype built with or without a message. ProntaEntregaEventListener receives it as an
 * event.
 */
package br.com.fentanix.ionvendas.prontaentrega.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ProntaEntregaMessageException extends ErrorInfo {
    public ProntaEntregaMessageException(String message) {
        super(message);
    }

    public ProntaEntregaMessageException() {
    }
}
