/*
 * ErrorWithCause subtype whose constructor hands the given exception to the parent constructor.
 */
package br.com.fentanix.ionvendas.exception2;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class WrappedCauseException extends ErrorWithCause {
    public WrappedCauseException(Exception exception, String messageWithArgs) {
        super(exception);
    }
}
