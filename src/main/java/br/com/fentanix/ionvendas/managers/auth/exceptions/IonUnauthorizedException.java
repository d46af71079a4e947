/*
 * Checked IonException built from a message plus an HTTP status code passed to IonException, or by
 * wrapping a cause.
 */
package br.com.fentanix.ionvendas.managers.auth.exceptions;

import br.com.fentanix.libraries.ionexception.IonException;

public class IonUnauthorizedException extends IonException {
    public IonUnauthorizedException(String message, int httpStatusCode) {
        super(message, httpStatusCode);
    }

    public IonUnauthorizedException(Throwable cause) {
        super(cause);
    }
}
