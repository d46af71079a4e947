// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): number formatting for markers.
package com.github.mikephil.charting.utils;

import java.text.NumberFormat;

public abstract class Utils {
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        return format.format(number);
    }
}
