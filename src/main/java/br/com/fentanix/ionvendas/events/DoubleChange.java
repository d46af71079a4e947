/*
 * Pairs a message with a Double before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class DoubleChange extends ErrorInfo {
    /**
     * Boxed Double rather than double, so either side may be null, for example when there was no
     * previous value.
     */
    private final Double oldValue;
    private final Double newValue;

    /**
     * The arguments are stored as given, with no comparison between them.
     */
    public DoubleChange(String errorMessage, Double oldValue, Double newValue) {
        super(errorMessage);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Double getNewValue() {
        return newValue;
    }

    public Double getOldValue() {
        return oldValue;
    }
}
