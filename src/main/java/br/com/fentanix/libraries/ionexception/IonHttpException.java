/*
 * Unchecked exception for HTTP failures that adds an optional summary text to the code and cause
 * it inherits from IonRuntimeException.
 */
package br.com.fentanix.libraries.ionexception;

public class IonHttpException extends IonRuntimeException {
    /**
     * Only the four-argument constructor sets this, and every other constructor leaves it null.
     * The code stays 0 unless a code-taking constructor is used.
     */
    String messageSummary;

    public IonHttpException(String message) {
        super(message);
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public IonHttpException(String message, int code) {
        super(message, code);
    }

    public IonHttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonHttpException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }

    public IonHttpException(String message, Throwable cause, int code, String messageSummary) {
        super(message, cause, code);
        this.messageSummary = messageSummary;
    }


    public IonHttpException(Throwable cause) {
        super(cause);
    }
}
