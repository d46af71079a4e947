/*
 * One serializable chart point, made of an integer index, a float value and an optional payload,
 * that can be turned into an MPAndroidChart Entry for drawing.
 */
package br.com.fentanix.ionvendas.entity.system.chart;

import com.github.mikephil.charting.data.Entry;

import java.io.Serializable;

public class ChartDataEntry implements Serializable{
    private int index;
    private float value;
    /**
     * Must itself be serializable for the entry to serialize; it stays null when the two-argument
     * constructor is used.
     */
    private Object data;

    public ChartDataEntry(int index, float value) {
        this.index = index;
        this.value = value;
    }

    public ChartDataEntry(int index, float value, Object data) {
        this.index = index;
        this.value = value;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * The int index widens to the Entry's float x, so index 3 becomes x 3.0; the payload is passed
     * by reference.
     */
    public Entry toEntry() {
        return new Entry(getIndex(), getValue(), getData());
    }
}
