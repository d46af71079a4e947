/*
 * Pairs a message with a Cobranca before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class CobrancaChange extends ErrorInfo {
    /**
     * Both references are final and set once in the constructor; no getter or setter replaces
     * them.
     */
    private final Cobranca oldValue;
    private final Cobranca newValue;

    /**
     * Either value may be null, since nothing here checks the arguments.
     */
    public CobrancaChange(String errorMessage, Cobranca oldValue, Cobranca newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Cobranca getNewValue() {
        return newValue;
    }

    public Cobranca getOldValue() {
        return oldValue;
    }
}
