// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): a bar point, whose stacked values add up to its y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] vals) {
        float total = 0;
        for (float v : vals) total += v;
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }
}
