/*
 * A validation error built from a message alone, with no extra data.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ValidationFailure extends ErrorInfo {

    public ValidationFailure(String message) {
        super(message);
    }
}
