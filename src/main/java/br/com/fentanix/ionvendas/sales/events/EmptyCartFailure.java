/*
 * An ErrorInfo for an empty cart, built from a message alone.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class EmptyCartFailure extends ErrorInfo {

    public EmptyCartFailure(String message) {
        super(message);
    }
}
