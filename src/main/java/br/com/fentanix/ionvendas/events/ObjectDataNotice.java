/*
 * ErrorInfo subtype carrying only a data object, with no message.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ObjectDataNotice extends ErrorInfo {

    /**
     * Runs ErrorInfo's no-argument constructor implicitly first, then calls setData.
     */
    public ObjectDataNotice(Object data){
        setData(data);
    }
}
