/*
 * Pairs a message with a Fornecedor before and after a change, held in final fields.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class FornecedorChange extends ErrorInfo {
    /**
     * Both references are set once in the constructor; neither is checked for null.
     */
    private final Fornecedor oldValue;
    private final Fornecedor newValue;

    public FornecedorChange(String errorMessage, Fornecedor oldValue, Fornecedor newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Fornecedor getNewValue() {
        return newValue;
    }

    public Fornecedor getOldValue() {
        return oldValue;
    }
}
