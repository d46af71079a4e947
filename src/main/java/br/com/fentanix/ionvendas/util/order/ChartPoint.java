/*
 * Holds one chart point as a label, a float value and a date. The constructor stores only label
 * and value, so the date stays null until setDate is called.
 */
package br.com.fentanix.ionvendas.util.order;

import java.io.Serializable;
import java.util.Date;

public class ChartPoint implements Serializable {

    private String label;
    private Date date;
    private float value;

    public ChartPoint(String label, float value, int period) {
        this.label = label;
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIndex(int index) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
