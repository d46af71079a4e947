/*
 * Carries an alert's id, type, service id and new status text for a status update; accessors only,
 * with no checks.
 */
package br.com.fentanix.ionvendas.webapi.models.alerts;

public class UpdateAlertStatusModel {

    /**
     * Boxed Long, so it stays null until set, unlike the primitive serviceID, which defaults to 0.
     */
    private Long alertID;

    private String alertType;

    private int serviceID;

    private String status;

    public UpdateAlertStatusModel() {
    }

    public Long getAlertID() {
        return alertID;
    }

    public void setAlertID(Long alertID) {
        this.alertID = alertID;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
