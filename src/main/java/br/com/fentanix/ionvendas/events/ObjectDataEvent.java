/*
 * ErrorInfo subtype carrying only a data object, with no message.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ObjectDataEvent extends ErrorInfo {

    /**
     * Runs ErrorInfo's no-argument constructor implicitly, then stores the data through setData.
     */
    public ObjectDataEvent(Object data){
        setData(data);
    }
}
