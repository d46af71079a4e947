// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): a float point (a marker's offset).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
