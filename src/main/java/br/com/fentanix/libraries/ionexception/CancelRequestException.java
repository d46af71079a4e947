/*
 * Unchecked exception for a cancelled request. It has no code-taking constructor, so getCode
 * always returns the IonRuntimeException default of 0.
 */
package br.com.fentanix.libraries.ionexception;

public class CancelRequestException extends IonRuntimeException {
    public CancelRequestException() {
        super();
    }

    public CancelRequestException(String message) {
        super(message);
    }

    public CancelRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public CancelRequestException(Throwable cause) {
        super(cause);
    }
}
