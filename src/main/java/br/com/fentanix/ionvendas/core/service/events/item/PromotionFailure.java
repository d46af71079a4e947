package br.com.fentanix.ionvendas.core.service.events.item;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when changing the promotion of an order item fails.
 */
public class PromotionFailure extends ErrorWithCause {

    public PromotionFailure(String tag, Exception cause) {
        super(tag, cause);
    }
}
