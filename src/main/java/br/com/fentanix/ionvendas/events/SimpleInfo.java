/*
 * ErrorInfo subtype built from a message alone, passed to the superclass.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SimpleInfo extends ErrorInfo {

    public SimpleInfo(String errorMessage) {
        super(errorMessage);
    }
}
