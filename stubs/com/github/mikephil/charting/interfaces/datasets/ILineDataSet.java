// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): a line data set as line charts read it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    void setDrawFilled(boolean filled);

    boolean isDrawFilledEnabled();

    boolean isDrawCirclesEnabled();
}
