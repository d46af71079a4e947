/*
 * Unchecked base exception that carries an integer code, which stays 0 when a constructor without
 * a code is used. CancelRequestException, IonHttpException and IonTimeoutException extend it and
 * share getCode.
 */
package br.com.fentanix.libraries.ionexception;

public class IonRuntimeException extends RuntimeException {
    /**
     * Predefined values for the code-taking constructors; neither equals the default 0.
     */
    public static final int CLIENTE_NAO_ENCONTRADO = 1;
    public static final int PEDIDO_ERRORS = 2;
    private int code = 0;

    public IonRuntimeException() {
        super();
    }

    public int getCode() {
        return code;
    }

    public IonRuntimeException(String message) {
        super(message);
    }

    public IonRuntimeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public IonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonRuntimeException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }


    public IonRuntimeException(Throwable cause) {
        super(cause);
    }

    public IonRuntimeException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
