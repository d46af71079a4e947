/*
 * Checked exception that carries an optional integer code along with the usual message and cause.
 */
package br.com.fentanix.libraries.ionexception;

public class IonException extends Exception {
    /**
     * -1 means no code was supplied; only the two constructors that take an int overwrite it.
     */
    private int code = -1;

    public IonException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public IonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public IonException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public IonException(Throwable cause) {
        super(cause);
    }
}
