// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): the one slice set of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieDataSet set : mDataSets)
            for (PieEntry e : set.getValues()) sum += e.getY();
        return sum;
    }
}
