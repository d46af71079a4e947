/*
 * Pairs a message with a Filial before and after a change, as a type of its own separate from
 * FilialChange and FilialSecundariaChange.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class FilialTerciariaChange extends ErrorInfo {
    /**
     * Final references, set once in the constructor.
     */
    private final Filial oldValue;
    private final Filial newValue;

    public FilialTerciariaChange(String errorMessage, Filial oldValue, Filial newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Filial getNewValue() {
        return newValue;
    }

    public Filial getOldValue() {
        return oldValue;
    }
}
