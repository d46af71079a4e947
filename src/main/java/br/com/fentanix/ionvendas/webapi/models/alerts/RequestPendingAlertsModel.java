/*
 * Request parameters for fetching pending alerts, carrying an alert type, a starting alert id,
 * limit and offset paging values and a service id. Accessors only, so unset numbers stay 0 and
 * alertType stays null.
 */
package br.com.fentanix.ionvendas.webapi.models.alerts;

public class RequestPendingAlertsModel {

    private String alertType;

    private long initialAlertID;

    /**
     * Neither limit nor offset is range-checked here; negative values pass through unchanged.
     */
    private int limit;

    private int offset;

    private int serviceID;

    public RequestPendingAlertsModel() {
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public long getInitialAlertID() {
        return initialAlertID;
    }

    public void setInitialAlertID(long initialAlertID) {
        this.initialAlertID = initialAlertID;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }
}
