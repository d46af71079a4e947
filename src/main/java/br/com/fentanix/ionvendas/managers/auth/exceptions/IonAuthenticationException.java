/*
 * Checked IonException built either from a message or by wrapping a cause, with no other state.
 */
package br.com.fentanix.ionvendas.managers.auth.exceptions;

import br.com.fentanix.libraries.ionexception.IonException;

public class IonAuthenticationException extends IonException {

    public IonAuthenticationException(String message) {
        super(message);
    }

    public IonAuthenticationException(Throwable cause) {
        super(cause);
    }
}
