/*
 * Unchecked timeout exception with only message and cause constructors, so its code is always the
 * inherited 0.
 */
package br.com.fentanix.libraries.ionexception;

public class IonTimeoutException extends IonRuntimeException {
    public IonTimeoutException(String message) {
        super(message);
    }

    public IonTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonTimeoutException(Throwable cause) {
        super(cause);
    }
}
