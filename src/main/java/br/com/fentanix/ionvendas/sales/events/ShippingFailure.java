/*
 * A shipping error that passes its message and causing exception straight to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ShippingFailure extends ErrorWithCause {

    public ShippingFailure(String message, Exception e) {
        super(message, e);
    }
}
