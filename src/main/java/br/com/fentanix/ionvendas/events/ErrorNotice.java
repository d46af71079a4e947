/*
 * ErrorInfo subtype built from a message and an exception, both handed to ErrorInfo's two-argument
 * constructor.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ErrorNotice extends ErrorInfo {

    public ErrorNotice(String errorMessage, Exception cause) {
        super(errorMessage, cause);
    }
}
