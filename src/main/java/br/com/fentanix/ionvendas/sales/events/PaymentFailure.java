/*
 * A payment error that passes its message and causing exception straight to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class PaymentFailure extends ErrorWithCause {

    public PaymentFailure(String message, Exception cause) {
        super(message, cause);
    }
}
