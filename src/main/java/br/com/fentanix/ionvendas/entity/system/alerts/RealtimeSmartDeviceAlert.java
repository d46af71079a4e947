/*
 * Mutable alert record that implements SmartDeviceAlert and adds the company, customer, product,
 * service and user IDs and the device ID it belongs to, plus web-service notification state: a
 * notified flag, a retry count and a retry time. It only stores values; no method here checks,
 * increments or acts on them, so callers own any notification and retry logic. It is marked
 * deprecated, so the compiler warns wherever it is used.
 */
package br.com.fentanix.ionvendas.entity.system.alerts;

import java.util.Date;

@Deprecated
public class RealtimeSmartDeviceAlert implements SmartDeviceAlert {
    private String alertData;
    private Date alertDate;
    private long alertID;
    private String alertStatus;
    /**
     * The numeric IDs are primitive ints, so an unset ID reads as 0 and cannot be told apart from
     * an ID that really is 0.
     */
    private int companyID;
    private Date creationDate;
    private int customerID;
    private String deviceID;
    /**
     * Stored only; no method in this class runs this callback.
     */
    private Runnable onAlertProcessedSuccessfullyRunnable;
    private Date ProcessedDate;
    private int productID;
    private int ServiceID;
    private int userID;
    /**
     * Notification state starts as false, 0 and 0 on a new object, and nothing here changes it, so
     * a caller that retries must update the count and time itself through the setters.
     */
    private boolean webServiceNotified;
    private int webServiceNotifyRetryCount;
    /**
     * Held as a long with no unit or clock fixed by this class; the setter stores whatever the
     * caller passes.
     */
    private long webServiceNotifyRetryTime;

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

    public int getCompanyID() {
        return companyID;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public Runnable getOnAlertProcessedSuccessfullyRunnable() {
        return onAlertProcessedSuccessfullyRunnable;
    }

    public Date getProcessedDate() {
        return ProcessedDate;
    }

    public int getProductID() {
        return productID;
    }

    public int getServiceID() {
        return ServiceID;
    }

    public int getUserID() {
        return userID;
    }

    public int getWebServiceNotifyRetryCount() {
        return webServiceNotifyRetryCount;
    }

    public long getWebServiceNotifyRetryTime() {
        return webServiceNotifyRetryTime;
    }

    public boolean isWebServiceNotified() {
        return webServiceNotified;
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

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setOnAlertProcessedSuccessfullyRunnable(Runnable onAlertProcessedSuccessfullyRunnable) {
        this.onAlertProcessedSuccessfullyRunnable = onAlertProcessedSuccessfullyRunnable;
    }

    public void setProcessedDate(Date processedDate) {
        ProcessedDate = processedDate;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    /**
     * Assigns to the field ServiceID, whose name differs from the parameter only in the case of
     * its first letter, so no this. is needed.
     */
    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setWebServiceNotified(boolean webServiceNotified) {
        this.webServiceNotified = webServiceNotified;
    }

    public void setWebServiceNotifyRetryCount(int webServiceNotifyRetryCount) {
        this.webServiceNotifyRetryCount = webServiceNotifyRetryCount;
    }

    public void setWebServiceNotifyRetryTime(long webServiceNotifyRetryTime) {
        this.webServiceNotifyRetryTime = webServiceNotifyRetryTime;
    }
}
