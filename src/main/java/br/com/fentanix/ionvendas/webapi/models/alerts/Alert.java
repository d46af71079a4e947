/*
 * Mutable holder for one alert: its payload text, numeric ids, status text, device id, web-service
 * notification bookkeeping and a Runnable carried with it. It has only getters and setters, with
 * no validation and no defaults beyond Java's zero values and nulls.
 */
package br.com.fentanix.ionvendas.webapi.models.alerts;

public class Alert {

    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String alertData;

    /**
     * The alert id is a long while the other ids are int, so it can hold values the int ids
     * cannot.
     */
    private long alertID;

    private int companyID;

    private int customerID;

    private String alertStatus;

    private int productID;

    private int serviceID;

    private int userID;

    private String deviceID;

    /**
     * The retry count and time start at 0 until set; this class never increments them and does not
     * define the time's unit.
     */
    private int webServiceNotifyRetryCount;

    private long webServiceNotifyRetryTime;

    /**
     * Boxed, so it is null until setWebServiceNotified is called.
     */
    private Boolean webServiceNotified;

    /**
     * Only stored and handed back; no method here runs it.
     */
    private Runnable alertProcessSuccessRunnable;

    public Alert() {
    }

    public String getAlertData() {
        return alertData;
    }

    public void setAlertData(String alertData) {
        this.alertData = alertData;
    }

    public long getAlertID() {
        return alertID;
    }

    public void setAlertID(long alertID) {
        this.alertID = alertID;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getWebServiceNotifyRetryCount() {
        return webServiceNotifyRetryCount;
    }

    public void setWebServiceNotifyRetryCount(int webServiceNotifyRetryCount) {
        this.webServiceNotifyRetryCount = webServiceNotifyRetryCount;
    }

    public long getWebServiceNotifyRetryTime() {
        return webServiceNotifyRetryTime;
    }

    public void setWebServiceNotifyRetryTime(long webServiceNotifyRetryTime) {
        this.webServiceNotifyRetryTime = webServiceNotifyRetryTime;
    }

    /**
     * Unboxes the field, so calling this before a value is set throws NullPointerException.
     */
    public boolean isWebServiceNotified() {
        return webServiceNotified;
    }

    public void setWebServiceNotified(Boolean webServiceNotified) {
        this.webServiceNotified = webServiceNotified;
    }

    public Runnable getAlertProcessSuccessRunnable() {
        return alertProcessSuccessRunnable;
    }

    public void setAlertProcessSuccessRunnable(Runnable alertProcessSuccessRunnable) {
        this.alertProcessSuccessRunnable = alertProcessSuccessRunnable;
    }

}
