/*
 * Pairs a message with a Plpag before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PlpagChange extends ErrorInfo {
    /**
     * Both references are final and set once in the constructor.
     */
    private final Plpag oldValue;
    private final Plpag newValue;

    /**
     * Neither argument is checked for null or compared with the other.
     */
    public PlpagChange(String errorMessage, Plpag oldValue, Plpag newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Plpag getNewValue() {
        return newValue;
    }

    public Plpag getOldValue() {
        return oldValue;
    }
}
