/*
 * A price error built from a message alone, with no extra data.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PriceFailure extends ErrorInfo {

    public PriceFailure(String message) {
        super(message);
    }
}
