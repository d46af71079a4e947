/*
 * Mutable holder for the fields of an authentication request: a signature, the company, customer,
 * product and user IDs, the device ID and type, and the request date; it computes and checks
 * nothing itself.
 */
package br.com.fentanix.ionvendas.entity.system.authentication;

public class AuthenticationModel {
    private String authSignature;
    /**
     * IDs are boxed Integers, so null marks a value that was never set, unlike the zero a
     * primitive int would default to.
     */
    private Integer companyID;
    private Integer customerID;
    private String deviceID;
    private String deviceType;
    private Integer productID;
    /**
     * Kept as the raw String it was given; no parsing or format check happens here, so any
     * conversion to a date is left to the caller.
     */
    private String requestDate;
    private Integer userID;

    public String getAuthSignature() {
        return authSignature;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public Integer getCustomerID() {
        return customerID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Integer getProductID() {
        return productID;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setAuthSignature(String authSignature) {
        this.authSignature = authSignature;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }
}
