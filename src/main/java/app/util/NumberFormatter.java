/*
 * A lazily created holder of a DecimalFormat with no grouping separators and at most twelve
 * fraction digits.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {

    private static NumberFormatter instance;

    private DecimalFormat decimalFormat;

    private NumberFormatter() {
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("en_US"));
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(12);
    }

    public static NumberFormatter getInstance() {
        if (instance == null) synchronized (NumberFormatter.class) {
            instance = new NumberFormatter();
        }
        return instance;
    }

    public DecimalFormat getDecimalFormat() {
        // Callers get a clone, so their use never alters the shared format.
        return (DecimalFormat) decimalFormat.clone();
    }
}
