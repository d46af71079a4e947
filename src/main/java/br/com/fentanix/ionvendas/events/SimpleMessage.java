/*
 * ErrorInfo subtype built from a message alone, passed to the superclass.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SimpleMessage extends ErrorInfo {


    public SimpleMessage(String errorMessage) {
        super(errorMessage);
    }
}
