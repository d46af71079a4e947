/*
 * Serializable description of one chart series, made of a label, a color and an ordered list of
 * ChartDataEntry points, that converts into MPAndroidChart objects. parseChartDataEntry yields
 * just the Entry list, while toLineDataSet builds the same list in the same order and wraps it in
 * a colored LineDataSet.
 */
package br.com.fentanix.ionvendas.entity.system.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartDataSet implements Serializable{
    private int color;
    private String label;
    /**
     * getChartDataEntryList returns this live list, not a copy, so callers fill the set by adding
     * to it directly.
     */
    protected ArrayList<ChartDataEntry> mChartDataEntryList = new ArrayList<>();

    public ArrayList<ChartDataEntry> getChartDataEntryList() {
        return mChartDataEntryList;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The result keeps the order of the stored list; an empty set gives an empty list.
     */
    public ArrayList<Entry> parseChartDataEntry() {
        ArrayList<ChartDataEntry> dataEntryArrayList = getChartDataEntryList();
        ArrayList<Entry> entryArrayList = new ArrayList<>();
        for (int i = 0; i < dataEntryArrayList.size();i++) {
            ChartDataEntry chartDataEntry = dataEntryArrayList.get(i);
            entryArrayList.add(chartDataEntry.toEntry());
        }
        return entryArrayList;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public LineDataSet toLineDataSet() {
        ArrayList<ChartDataEntry> dataEntryArrayList = getChartDataEntryList();
        ArrayList<Entry> entryArrayList = new ArrayList<>();
        for (int i = 0; i < dataEntryArrayList.size();i++) {
            ChartDataEntry cde = dataEntryArrayList.get(i);
            entryArrayList.add(cde.toEntry());
        }
        // The label is null if setLabel was never called and the color defaults to 0; both pass
        // straight to the library.
        LineDataSet lineDataSet = new LineDataSet(entryArrayList, getLabel());
        // Apply the set's color to the line's color properties
        lineDataSet.setColor(getColor());
        lineDataSet.setCircleColor(getColor());
        lineDataSet.setFillColor(getColor());
        return lineDataSet;
    }
}
