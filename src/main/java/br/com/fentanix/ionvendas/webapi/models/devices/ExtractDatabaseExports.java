/*
 * Holds the state of one export request: an identifier, a message, a status code and the time that
 * status was recorded. The class exposes only plain getters and setters and runs no logic. It
 * implements Serializable, so its four fields travel together as one object.
 */
package br.com.fentanix.ionvendas.webapi.models.devices;

import java.io.Serializable;
import java.util.Date;

public class ExtractDatabaseExports implements Serializable {

    /**
     * Status codes for requestStatus. The setter stores any string and does not check it against
     * these three values.
     */
    public static final String ERROR_STATUS = "ER";
    public static final String FINALIZED_STATUS = "FN";
    public static final String PROCESSING_STATUS = "PR";


    private String requestId;

    private String requestMessage;

    private String requestStatus;

    /**
     * java.util.Date is mutable, and the getter returns the stored reference itself.
     */
    private Date requestStatusDate;

    public String getRequestId() {
        return requestId;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public Date getRequestStatusDate() {
        return requestStatusDate;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setRequestStatusDate(Date requestStatusDate) {
        this.requestStatusDate = requestStatusDate;
    }
}
