package br.com.fentanix.ionvendas.core.service.events.item;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when changing the quantity of an order item fails.
 */
public class QuantityChangeFailure extends ErrorWithCause {

    public QuantityChangeFailure(String tag, Exception cause) {
        super(tag, cause);
    }
}
