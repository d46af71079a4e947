/*
 * Pairs a message with a text label and a numeric min and max.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class LabeledRange extends ErrorInfo {
    private final String label;
    /**
     * The primitive doubles cannot be null.
     */
    private final double min;
    private final double max;

    /**
     * No ordering check is made, so a min greater than max is kept as given, for example min 10
     * and max 5.
     */
    public LabeledRange(String errorMessage, String label, double min, double max) {
        super(errorMessage);
        this.label = label;
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public String getLabel() {
        return label;
    }

    public double getMax() {
        return max;
    }
}
