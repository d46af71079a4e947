/*
 * Plain mutable holder for one alert, implementing SmartDeviceAlert with exactly the seven
 * properties the interface declares and no logic beyond getters and setters.
 */
package br.com.fentanix.ionvendas.entity.system.alerts;

import java.util.Date;

public class LocalSmartDeviceAlert implements SmartDeviceAlert {
    private String alertData;
    private Date alertDate;
    /**
     * Primitive, so an alert whose ID was never set reports 0 rather than null.
     */
    private long alertID;
    private String alertStatus;
    private Date creationDate;
    /**
     * Callback kept for whoever processes the alert; nothing in this class ever invokes it, and it
     * stays null until set.
     */
    private Runnable onAlertProcessedSuccessfullyRunnable;
    private Date ProcessedDate;

    public String getAlertData() {
        return alertData;
    }

    public Date getAlertDate() {
        return alertDate;
    }

    public long getAlertID() {
        return alertID;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Runnable getOnAlertProcessedSuccessfullyRunnable() {
        return onAlertProcessedSuccessfullyRunnable;
    }

    public Date getProcessedDate() {
        return ProcessedDate;
    }

    public void setAlertData(String alertData) {
        this.alertData = alertData;
    }

    public void setAlertDate(Date alertDate) {
        this.alertDate = alertDate;
    }

    public void setAlertID(long alertId) {
        this.alertID = alertId;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setOnAlertProcessedSuccessfullyRunnable(Runnable onAlertProcessedSuccessfullyRunnable) {
        this.onAlertProcessedSuccessfullyRunnable = onAlertProcessedSuccessfullyRunnable;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so this plain
     * assignment without this. reaches the field.
     */
    public void setProcessedDate(Date processedDate) {
        ProcessedDate = processedDate;
    }
}
