/*
 * A quantity error carrying the allowed minimum and maximum as boxed Doubles fixed at
 * construction; neither bound is checked, so either may be null.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class QuantityRangeFailure extends ErrorInfo {

    private final Double minimum;

    private final Double maximum;

    public QuantityRangeFailure(String message, Double minimum, Double maximum) {
        super(message);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public Double getMaximum() {
        return maximum;
    }

    public Double getMinimum() {
        return minimum;
    }
}
