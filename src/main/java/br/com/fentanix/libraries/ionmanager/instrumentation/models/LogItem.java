/*
 * Describes one log entry: a message, session, severity, tag and timestamp, all held as text, plus
 * a numeric ID.
 */
package br.com.fentanix.libraries.ionmanager.instrumentation.models;

public class LogItem {

    /**
     * Marked transient, so Java serialization leaves the ID out while the five text fields are
     * kept.
     */
    private transient long ID;
    private String message;
    private String session;
    private String severity;
    private String tag;
    /**
     * Kept as plain text; nothing here checks or parses its format.
     */
    private String timestamp;

    public long getID() {
        return ID;
    }

    public String getMessage() {
        return message;
    }

    public String getSession() {
        return session;
    }

    public String getSeverity() {
        return severity;
    }

    public String getTag() {
        return tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
