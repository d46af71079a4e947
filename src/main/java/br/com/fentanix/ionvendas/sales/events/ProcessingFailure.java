/*
 * A processing error that passes its message and causing exception straight to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ProcessingFailure extends ErrorWithCause {

    public ProcessingFailure(String message, Exception e) {
        super(message, e);
    }
}
