/*
 * ErrorInfo subtype built with or without message text. ProntaEntregaEventListener receives it as
 * an event.
 */
package br.com.fentanix.ionvendas.prontaentrega.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ProntaEntregaSimpleException extends ErrorInfo {
    public ProntaEntregaSimpleException(String messageText) {
        super(messageText);
    }

    public ProntaEntregaSimpleException() {
    }
}
