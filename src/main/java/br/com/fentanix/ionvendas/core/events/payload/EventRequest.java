/*
 * Immutable pairing of a CRUD operation with a data string; both are set once at construction and
 * only read through getters.
 */
package br.com.fentanix.ionvendas.core.events.payload;

import br.com.fentanix.ionvendas.constants.CrudOperation;

public class EventRequest {

    private final CrudOperation context;
    private final String data;

    public EventRequest(CrudOperation context, String data) {
        this.context = context;
        this.data = data;
    }

    public CrudOperation getContext() {
        return context;
    }

    public String getData() {
        return data;
    }

}
