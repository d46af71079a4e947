/*
 * Exception type that is built from an exception and hands it to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.exception2;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class CauseOnlyException extends ErrorWithCause {
    public CauseOnlyException(Exception exception) {
        super(exception);
    }
}
