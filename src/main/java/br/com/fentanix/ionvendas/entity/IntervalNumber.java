/*
 * Interval of Double values formatted with the default-locale NumberFormat, whose difference is
 * end minus start.
 */
package br.com.fentanix.ionvendas.entity;

import java.text.NumberFormat;

public class IntervalNumber extends Interval<Double, Double, NumberFormat> {

    protected IntervalNumber(Double start, Double end, String sextSeparator) {

        super(start, end, sextSeparator, NumberFormat.getInstance());
    }

    @Override
    public Double getDiference() {
        // Example: start 2.0 and end 5.5 give 3.5, and an end before the start gives a negative
        // value. A null bound throws NullPointerException on unboxing.
        return getEnd() - getStart();
    }
}
