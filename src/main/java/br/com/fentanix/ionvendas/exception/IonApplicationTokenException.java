/*
 * Exception type for application token failures; its five constructors pass the message, optional
 * cause and optional integer code straight to the matching IonException constructor, so callers
 * can catch it apart from other IonException subtypes.
 */
package br.com.fentanix.ionvendas.exception;

import br.com.fentanix.libraries.ionexception.IonException;

public class IonApplicationTokenException extends IonException {

    public IonApplicationTokenException(String message) {
        super(message);
    }

    public IonApplicationTokenException(String message, int code) {
        super(message, code);
    }

    public IonApplicationTokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonApplicationTokenException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }

    public IonApplicationTokenException(Throwable cause) {
        super(cause);
    }
}
