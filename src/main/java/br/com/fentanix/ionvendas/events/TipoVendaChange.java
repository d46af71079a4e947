/*
 * Pairs a message with a TipoVenda before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class TipoVendaChange extends ErrorInfo {
    /**
     * Both references are final and set once in the constructor.
     */
    private final TipoVenda oldValue;
    private final TipoVenda newValue;

    /**
     * Neither argument is checked for null or compared with the other.
     */
    public TipoVendaChange(String errorMessage, TipoVenda oldValue, TipoVenda newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public TipoVenda getNewValue() {
        return newValue;
    }

    public TipoVenda getOldValue() {
        return oldValue;
    }
}
