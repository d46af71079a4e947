/*
 * A serializable holder for a version's id, name, change log and Joda DateTime, filled through the
 * no-argument constructor and setters.
 */
package br.com.fentanix.ionvendas.entity.system;

import java.io.Serializable;

import org.joda.time.DateTime;

@SuppressWarnings("WeakerAccess")
public class Version implements Serializable {
    private String logChange;
    private int versionID;
    private String versionName;
    /**
     * Joda DateTime is itself Serializable, so this field does not block serializing the object.
     */
    private DateTime versionTime;

    /**
     * Fields stay null, or 0 for versionID, until their setters are called.
     */
    public Version() {
    }

    public String getLogChange() {
        return this.logChange;
    }

    public int getVersionID() {
        return this.versionID;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public DateTime getVersionTime() {
        return this.versionTime;
    }

    public void setLogChange(String logChange) {
        this.logChange = logChange;
    }

    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionTime(DateTime versionTime) {
        this.versionTime = versionTime;
    }
}
