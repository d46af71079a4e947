/*
 * ErrorInfo subtype built from a message alone, passed to the superclass.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SimpleWarning extends ErrorInfo {

    public SimpleWarning(String errorMessage) {
        super(errorMessage);
    }
}
