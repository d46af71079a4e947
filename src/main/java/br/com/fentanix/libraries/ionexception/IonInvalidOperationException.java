/*
 * Checked subtype of IonException with no code-taking constructor, so getCode always returns -1
 * for it.
 */
package br.com.fentanix.libraries.ionexception;

public class IonInvalidOperationException extends IonException {
    public IonInvalidOperationException(String message) {
        super(message);
    }

    public IonInvalidOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonInvalidOperationException(Throwable cause) {
        super(cause);
    }
}
