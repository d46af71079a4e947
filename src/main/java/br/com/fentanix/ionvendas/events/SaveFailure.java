/*
 * ErrorWithCause subtype that carries a message and the exception that caused it.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class SaveFailure extends ErrorWithCause {

    public SaveFailure(String errorMessage, Exception cause) {
        super(errorMessage, cause);
    }
}
