/*
 * Common contract for alert objects, letting code read and update an alert's data, status, dates,
 * ID and success callback without knowing whether it is a LocalSmartDeviceAlert or a
 * RealtimeSmartDeviceAlert; every member is a plain getter or setter.
 */
package br.com.fentanix.ionvendas.entity.system.alerts;

import java.util.Date;

public interface SmartDeviceAlert {
    String getAlertData();
    Date getAlertDate();
    long getAlertID();
    String getAlertStatus();
    Date getCreationDate();
    Runnable getOnAlertProcessedSuccessfullyRunnable();
    Date getProcessedDate();

    void setAlertData(String alertData);
    void setAlertDate(Date alertDate);
    void setAlertID(long alertId);
    void setAlertStatus(String alertStatus);
    void setCreationDate(Date creationDate);
    void setOnAlertProcessedSuccessfullyRunnable(Runnable onAlertProcessedSuccessfullyRunnable);
    void setProcessedDate(Date processedDate);
}
