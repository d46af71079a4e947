/*
 * ErrorInfo subtype carrying a message and an arbitrary data object, both passed to the
 * superclass.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ObjectEvent extends ErrorInfo {

    public ObjectEvent(String errorMessage, Object data) {
        super(errorMessage, data);
    }
}
