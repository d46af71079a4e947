/*
 * Serializable base for chart settings, holding a live, initially empty list of ChartDataSet
 * series that subclasses fill through getChartDataSetList.
 */
package br.com.fentanix.ionvendas.entity.system.chart;

import java.io.Serializable;
import java.util.ArrayList;

abstract public class ChartSettings implements Serializable{

    protected ArrayList<ChartDataSet> mChartDataSetList = new ArrayList<>();

    public ArrayList<ChartDataSet> getChartDataSetList() {
        return mChartDataSetList;
    }
}
