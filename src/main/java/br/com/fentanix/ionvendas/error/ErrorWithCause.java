/*
 * Extends ErrorInfo with the exception behind the error; the one-argument constructor leaves the
 * code null, so matchesCode accepts any code.
 */
package br.com.fentanix.ionvendas.error;

public class ErrorWithCause extends ErrorInfo {

    private Exception cause;

    public ErrorWithCause(String code, Exception cause) {
        super(code);
        this.cause = cause;
    }

    public ErrorWithCause(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }

    public void setCause(Exception cause) {
        this.cause = cause;
    }
}
