/*
 * A discount error whose message and causing exception pass unchanged to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class DiscountFailure extends ErrorWithCause {

    public DiscountFailure(String message, Exception e) {
        super(message, e);
    }
}
