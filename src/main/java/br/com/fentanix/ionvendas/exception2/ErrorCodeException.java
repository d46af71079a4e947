/*
 * ErrorInfo subtype that passes its message to the parent and keeps an integer code, read back
 * through getCode2.
 */
package br.com.fentanix.ionvendas.exception2;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ErrorCodeException extends ErrorInfo {
    private final int code2;

    public ErrorCodeException(String message, int code) {
        super(message);
        this.code2 = code;
    }

    public int getCode2() {
        return code2;
    }
}
