/*
 * Pairs a message with a boolean before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class BooleanChange extends ErrorInfo {
    /**
     * Both flags are final primitives, set once in the constructor, so neither can be null or
     * change later.
     */
    private final boolean oldValue;
    private final boolean newValue;

    public BooleanChange(String errorMessage, boolean oldValue, boolean newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * The getters follow the boolean is-prefix naming pattern, so isNewValue returns the stored
     * value rather than testing anything.
     */
    public boolean isNewValue() {
        return newValue;
    }

    public boolean isOldValue() {
        return oldValue;
    }
}
