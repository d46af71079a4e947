// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): the drawing-area handle that value formatters receive (the app passes none and reads none).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
