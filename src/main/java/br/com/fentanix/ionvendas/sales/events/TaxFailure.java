/*
 * A tax error that passes its message and causing exception straight to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class TaxFailure extends ErrorWithCause {

    public TaxFailure(String message, Exception e) {
        super(message, e);
    }
}
