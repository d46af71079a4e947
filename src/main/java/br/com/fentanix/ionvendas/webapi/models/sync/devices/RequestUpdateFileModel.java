/*
 * Request holding the device's current schema version, its current record position and a priority
 * string; the two positions are boxed Long values, so any left unset stay null rather than 0.
 */
package br.com.fentanix.ionvendas.webapi.models.sync.devices;

public class RequestUpdateFileModel {
    private Long currentSchemaVersion;
    private Long currentDeviceRecord;
    private String priority;

    public Long getCurrentDeviceRecord() {
        return currentDeviceRecord;
    }

    public Long getCurrentSchemaVersion() {
        return currentSchemaVersion;
    }

    public String getPriority() {
        return priority;
    }

    public void setCurrentDeviceRecord(Long currentDeviceRecord) {
        this.currentDeviceRecord = currentDeviceRecord;
    }

    public void setCurrentSchemaVersion(Long currentSchemaVersion) {
        this.currentSchemaVersion = currentSchemaVersion;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
