/*
 * Pairs a message with a Fornecedor before and after a change, as a type of its own separate from
 * FornecedorChange.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class FornecedorAlternativoChange extends ErrorInfo {
    /**
     * Both references are final and set once in the constructor; either may be null.
     */
    private final Fornecedor oldValue;
    private final Fornecedor newValue;

    public FornecedorAlternativoChange(String errorMessage, Fornecedor oldValue, Fornecedor newValue) {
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
