/*
 * Holds the outcome of a consistency analysis as a plain bean: two lists of alert messages, an
 * analysis identifier, a date and a result string. Each field has a matching getter and setter,
 * with no checks.
 */
package br.com.fentanix.ionvendas.webapi.models.analyze;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AnalyzeConsistencyAnswerModel implements Serializable {

    /**
     * The setters store the caller's list reference as it is, so later changes to that list show
     * through the getter. A field that was never set reads as null, not as an empty list.
     */
    private List<String> alerts;
    private List<String> alertsPedido;
    private String analyzeID;
    private Date date;
    private String result;

    public List<String> getAlerts() {
        return alerts;
    }

    public List<String> getAlertsPedido() {
        return alertsPedido;
    }

    public String getAnalyzeID() {
        return analyzeID;
    }

    public Date getDate() {
        return date;
    }

    public String getResult() {
        return result;
    }

    public void setAlerts(List<String> alerts) {
        this.alerts = alerts;
    }

    public void setAlertsPedido(List<String> alertsPedido) {
        this.alertsPedido = alertsPedido;
    }

    public void setAnalyzeID(String analyzeID) {
        this.analyzeID = analyzeID;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
