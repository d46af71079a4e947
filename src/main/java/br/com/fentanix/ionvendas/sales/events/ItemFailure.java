/*
 * An item error built from a message alone, with no extra data.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ItemFailure extends ErrorInfo {

    public ItemFailure(String message) {
        super(message);
    }
}
