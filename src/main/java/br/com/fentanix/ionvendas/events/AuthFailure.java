/*
 * Distinct ErrorWithCause subtype that carries a message together with the exception that caused
 * it.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class AuthFailure extends ErrorWithCause {

    public AuthFailure(String errorMessage, Exception cause) {
        super(errorMessage, cause);
    }
}
