/*
 * Holds one batch of log entries together with the app and device they came from. It is a plain
 * bean with no checks, so every field stays null until its setter is called.
 */
package br.com.fentanix.libraries.ionmanager.instrumentation.models;

import java.util.List;

public class LogHeader {

    private String appId;
    private String deviceID;
    private String deviceType;
    private List<LogItem> logentries;

    public String getAppId() {
        return appId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public List<LogItem> getLogentries() {
        return logentries;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getLogentries.
     */
    public void setLogentries(List<LogItem> logentries) {
        this.logentries = logentries;
    }

}
