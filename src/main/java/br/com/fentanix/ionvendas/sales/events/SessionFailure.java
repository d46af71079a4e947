/*
 * A session error built from a message alone, with no extra data.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SessionFailure extends ErrorInfo {

    public SessionFailure(String message) {
        super(message);
    }
}
