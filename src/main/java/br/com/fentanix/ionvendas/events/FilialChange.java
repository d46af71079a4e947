/*
 * Pairs a message with a Filial before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class FilialChange extends ErrorInfo {
    /**
     * Both references are final and set once in the constructor.
     */
    private final Filial oldValue;
    private final Filial newValue;

    /**
     * Neither Filial is checked for null or compared with the other.
     */
    public FilialChange(String errorMessage, Filial oldValue, Filial newValue) {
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
