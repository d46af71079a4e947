/*
 * A quantity error built from a message alone, with no extra data.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class QuantityFailure extends ErrorInfo {

    public QuantityFailure(String message) {
        super(message);
    }
}
