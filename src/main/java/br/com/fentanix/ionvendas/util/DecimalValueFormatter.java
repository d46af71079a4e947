/*
 * Chart value formatter for MPAndroidChart that renders every value as a decimal with two places
 * through TextFormatter and the application context. The entry, data set index and viewport are
 * ignored.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalValueFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return TextFormatter.formatWithDecimals(IonApplication.getInstance(), TextFormatter.FormatType.Decimal, value, 2);
    }
}
