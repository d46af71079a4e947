/*
 * Pairs a message with the Pedido.TipoDocumento before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class TipoDocumentoChange extends ErrorInfo {
    /**
     * TipoDocumento is a nested type of Pedido; both fields are final and set once in the
     * constructor.
     */
    private final Pedido.TipoDocumento oldValue;
    private final Pedido.TipoDocumento newValue;

    /**
     * Either value may be null; the arguments are not checked or compared.
     */
    public TipoDocumentoChange(String errorMessage, Pedido.TipoDocumento oldValue, Pedido.TipoDocumento newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Pedido.TipoDocumento getNewValue() {
        return newValue;
    }

    public Pedido.TipoDocumento getOldValue() {
        return oldValue;
    }
}
