/*
 * Captures a drawn MPAndroidChart line chart as serializable settings and rebuilds chart data from
 * them. The constructor copies each line data set's color, label and points into ChartDataSet
 * objects and reads the drawing flags, and parseToLineData later turns the stored sets back into
 * LineData. Title, description, the Y-value flag and the navigation prefix are not read from the
 * chart and stay unset until their setters are called.
 */
package br.com.fentanix.ionvendas.entity.system.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.Serializable;
import java.util.ArrayList;

public class LineChartSettings extends ChartSettings implements Serializable {
    private String mButtonNavigationPrefixSharedPreferences;
    private String mDescription;
    private boolean mDrawCricles;
    private boolean mDrawCubic;
    private boolean mDrawYValues;
    private boolean mDrawFilled;
    private String mTitle;

    /**
     * A null chart, or one with no data yet, leaves the settings empty with every flag false.
     */
    public LineChartSettings(LineChart chart) {
        LineData lineData = chart != null ? chart.getData() : null;
        if (chart != null && chart.getData() != null) {
            for (int i = 0; i < lineData.getDataSetCount(); i++) {
                // Each data set must be a LineDataSet, or this cast throws ClassCastException.
                LineDataSet lineDataSet = (LineDataSet) lineData.getDataSets().get(i);
                // The flags are overwritten for each data set, so with several sets the last one
                // wins; with sets filled then not filled, the result is not filled.
                setDrawFilled(lineDataSet.isDrawFilledEnabled());
                setDrawCricles(lineDataSet.isDrawCirclesEnabled());
                setDrawCubic(lineDataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER);
                ChartDataSet chartDataSet = new ChartDataSet();
                chartDataSet.setColor(lineDataSet.getColor());
                chartDataSet.setLabel(lineDataSet.getLabel());
                for (int j = 0; j < lineDataSet.getEntryCount();j++) {
                    Entry entry = lineDataSet.getEntryForIndex(j);
                    // Entry x is a float and is truncated to an int index, so x 2.7 is stored as 2
                    // and comes back as 2.0 when redrawn.
                    ChartDataEntry cde = new ChartDataEntry((int)entry.getX(), entry.getY(), entry.getData());
                    chartDataSet.getChartDataEntryList().add(cde);
                }
                getChartDataSetList().add(chartDataSet);
            }
        }
    }

    public String getButtonNavigationPrefixSharedPreferences() {
        return mButtonNavigationPrefixSharedPreferences;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isDrawCricles() {
        return mDrawCricles;
    }

    public boolean isDrawCubic() {
        return mDrawCubic;
    }

    public boolean isDrawYValues() {
        return mDrawYValues;
    }

    public boolean ismDrawFilled() {
        return mDrawFilled;
    }

    /**
     * Rebuilds one LineDataSet per stored set in list order; the draw flags held here are not
     * applied to them.
     */
    public LineData parseToLineData() {
        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
        for (int i = 0; i < getChartDataSetList().size(); i++) {
            ChartDataSet chartDataSet = getChartDataSetList().get(i);
            iLineDataSets.add(chartDataSet.toLineDataSet());
        }
        return new LineData(iLineDataSets);
    }

    public void setButtonNavigationPrefixSharedPreferences(String buttonNavigationPrefixSharedPreferences) {
        mButtonNavigationPrefixSharedPreferences = buttonNavigationPrefixSharedPreferences;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawCricles(boolean drawCricles) {
        mDrawCricles = drawCricles;
    }

    public void setDrawCubic(boolean drawCubic) {
        mDrawCubic = drawCubic;
    }

    public void setDrawFilled(boolean drawFilled) {
        mDrawFilled = drawFilled;
    }

    public void setDrawYValues(boolean drawYValues) {
        mDrawYValues = drawYValues;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
