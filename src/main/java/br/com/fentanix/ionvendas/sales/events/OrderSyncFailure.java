/*
 * An order sync error that passes its message and causing exception straight to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class OrderSyncFailure extends ErrorWithCause {

    public OrderSyncFailure(String message, Exception cause) {
        super(message, cause);
    }
}
