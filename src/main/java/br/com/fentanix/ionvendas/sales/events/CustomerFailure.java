/*
 * A customer error whose message and causing exception are handed unchanged to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class CustomerFailure extends ErrorWithCause {

    public CustomerFailure(String message, Exception e) {
        super(message, e);
    }
}
