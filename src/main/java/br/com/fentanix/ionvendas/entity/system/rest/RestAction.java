/*
 * Records one REST command to be carried out for a customer, company, user, product and device,
 * tracking its lifecycle through a three-state status plus retry count, retry time, sequence and
 * error text. The full constructor starts an action as PENDING with a random UUID as actionID and
 * an empty error message. The no-argument constructor leaves every field at its default, so the
 * caller must fill them through setters. Statuses map to two-letter codes through getId and back
 * through getStatusForID.
 */
package br.com.fentanix.ionvendas.entity.system.rest;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.UUID;

public class RestAction extends EntityBase {

    /**
     * Each status has a two-letter code; getId and getStatusForID convert in both directions, so a
     * new constant needs a matching case in getStatusForID.
     */
    public enum RestActionStatus {
        PENDING("PE"),
        FINALIZED("FN"),
        ABORTED("AB");

        private String id;

        RestActionStatus(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public static RestActionStatus getStatusForID(String id) {
            // Switching on a null id throws NullPointerException, and any code other than PE, FN
            // or AB raises IonRuntimeException.
            switch (id) {
                case "PE":
                    return PENDING;

                case "FN":
                    return FINALIZED;

                case "AB":
                    return ABORTED;

                default:
                    throw new IonRuntimeException("Invalid ID");
            }
        }
    };

    private String actionID;
    private String commandData;
    private String commandID;
    private int companyID;
    private int customerID;
    private String deviceID;
    private String errorMessage;
    /**
     * Holds a Runnable that this class only stores and returns; nothing here runs it.
     */
    private Runnable processingRunnable;
    private int productID;
    private int retryCount;
    private long retryTime;
    private int sequence;
    private RestActionStatus status;
    private int userID;

    /**
     * retryCount, retryTime and sequence start at zero and processingRunnable at null; only
     * status, actionID and errorMessage get non-default starting values.
     */
    public RestAction(int customerID, int companyID, int userID, int productID, String deviceID, String commandID, String commandData) {
        this.actionID = UUID.randomUUID().toString();
        this.status = RestActionStatus.PENDING;
        this.customerID = customerID;
        this.companyID = companyID;
        this.userID = userID;
        this.productID = productID;
        this.deviceID = deviceID;
        this.commandID = commandID;
        this.commandData = commandData;
        this.errorMessage = "";
    }

    /**
     * Unlike the other constructor, this one leaves status, actionID and errorMessage null.
     */
    public RestAction() {
    }

    public String getActionID() {
        return actionID;
    }

    public String getCommandData() {
        return commandData;
    }

    public String getCommandID() {
        return commandID;
    }

    public int getCompanyID() {
        return companyID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Runnable getProcessingRunnable() {
        return processingRunnable;
    }

    public int getProductID() {
        return productID;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryTime() {
        return retryTime;
    }

    public int getSequence() {
        return sequence;
    }

    public RestActionStatus getStatus() {
        return status;
    }

    public int getUserID() {
        return userID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public void setCommandData(String commandData) {
        this.commandData = commandData;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProcessingRunnable(Runnable processingRunnable) {
        this.processingRunnable = processingRunnable;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * No transition rules are enforced; any status, including null, can be set at any time.
     */
    public void setStatus(RestActionStatus status) {
        this.status = status;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
