/*
 * Pairs a message with a PedidoTotalizadores before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class TotalizadoresChange extends ErrorInfo {
    /**
     * The references are final, but the objects they point to are not copied, so changes made
     * elsewhere show through the getters.
     */
    private final PedidoTotalizadores oldValue;
    private final PedidoTotalizadores newValue;

    /**
     * Neither argument is checked for null.
     */
    public TotalizadoresChange(String errorMessage, PedidoTotalizadores oldValue, PedidoTotalizadores newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public PedidoTotalizadores getNewValue() {
        return newValue;
    }

    public PedidoTotalizadores getOldValue() {
        return oldValue;
    }
}
