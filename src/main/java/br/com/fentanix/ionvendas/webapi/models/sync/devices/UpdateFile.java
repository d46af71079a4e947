/*
 * Serializable description of an update file: who requested it and when, its build start and
 * finish times, compressed and full sizes, and a sequence number. It also records the range of
 * record ids and schema versions the file covers, plus a device id and a web service status. Apart
 * from isCompleteFile, which classifies the file from recordIdStart alone, it has only getters and
 * setters.
 */
package br.com.fentanix.ionvendas.webapi.models.sync.devices;

import java.io.Serializable;
import java.util.Date;

public class UpdateFile implements Serializable {
    private String fileID;
    private Date requestDate;
    /**
     * The int ids default to 0 when never set, while the Long and Date fields default to null; an
     * unset int cannot be told apart from a real 0.
     */
    private int userID;
    private int productID;
    private int customerID;
    private int companyID;
    private Date buildStartDate;
    private Date buildFinishDate;
    /**
     * Sizes are nullable Long values, null until set; no relation between compressed and full size
     * is enforced.
     */
    private Long compressedSize;
    private Long fileSize;
    private int sequenceNumber;
    /**
     * Start and end of the record range; nothing in this class checks that the start is not
     * greater than the end.
     */
    private Long recordIdStart;
    private Long recordIdEnd;
    /**
     * Schema version range, held like the record range as nullable Long values with no ordering
     * check.
     */
    private Long schemaVersionStart;
    private Long schemaVersionEnd;
    private String deviceID;
    private String webServiceStatus;

    public UpdateFile() {
    }

    public Date getBuildFinishDate() {
        return buildFinishDate;
    }

    public Date getBuildStartDate() {
        return buildStartDate;
    }

    public int getCompanyID() {
        return companyID;
    }

    public Long getCompressedSize() {
        return compressedSize;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFileID() {
        return fileID;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public int getProductID() {
        return productID;
    }

    public Long getRecordIdEnd() {
        return recordIdEnd;
    }

    public Long getRecordIdStart() {
        return recordIdStart;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public Long getSchemaVersionEnd() {
        return schemaVersionEnd;
    }

    public Long getSchemaVersionStart() {
        return schemaVersionStart;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public int getUserID() {
        return userID;
    }

    public String getWebServiceStatus() {
        return webServiceStatus;
    }

    /**
     * True only when recordIdStart is 0: a start of 0 gives true and 150 gives false. The Long is
     * unboxed for the comparison, so calling this before setRecordIdStart, or after setting it to
     * null, throws NullPointerException.
     */
    public boolean isCompleteFile() {
        return this.recordIdStart == 0L;
    }

    public void setBuildFinishDate(Date buildFinishDate) {
        this.buildFinishDate = buildFinishDate;
    }

    public void setBuildStartDate(Date buildStartDate) {
        this.buildStartDate = buildStartDate;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCompressedSize(Long compressedSize) {
        this.compressedSize = compressedSize;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setRecordIdEnd(Long recordIdEnd) {
        this.recordIdEnd = recordIdEnd;
    }

    public void setRecordIdStart(Long recordIdStart) {
        this.recordIdStart = recordIdStart;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public void setSchemaVersionEnd(Long schemaVersionEnd) {
        this.schemaVersionEnd = schemaVersionEnd;
    }

    public void setSchemaVersionStart(Long schemaVersionStart) {
        this.schemaVersionStart = schemaVersionStart;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setWebServiceStatus(String webServiceStatus) {
        this.webServiceStatus = webServiceStatus;
    }
}
