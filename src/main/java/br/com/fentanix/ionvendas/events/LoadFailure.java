/*
 * ErrorWithCause subtype that carries a message and the exception that caused it.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class LoadFailure extends ErrorWithCause {

    public LoadFailure(String errorMessage, Exception cause) {
        super(errorMessage, cause);
    }
}
