/*
 * ErrorInfo subtype built from a message alone, passed to the superclass.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SimpleAlert extends ErrorInfo {

    public SimpleAlert(String errorMessage) {
        super(errorMessage);
    }
}
