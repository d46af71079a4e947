/*
 * Gathers in one Serializable object the data about a device token: the token's own dates and
 * validity, the device and product it is assigned to, the customer and company, and the user
 * linked to it. Every field is a wrapper type or a reference, so any of them can be null when the
 * source did not fill it. Nothing is computed or checked. Each value is stored and returned
 * unchanged.
 */
package br.com.fentanix.ionvendas.webapi.models.join;

import java.io.Serializable;
import java.util.Date;

public class DeviceToken implements Serializable
{
    /**
     * The accessors are getAssigned and setAssigned, not isAssigned. Bean-style property mapping
     * therefore sees this field as "assigned", and isValid likewise as "valid".
     */
    private Boolean isAssigned;

    private Integer companyID;

    private String companyName;

    private Integer customerID;

    private String customerName;

    /**
     * The Date getters return the stored reference. A caller that mutates the returned Date
     * changes this object's field too.
     */
    private Date deviceAssignDate;

    private String deviceID;

    /**
     * This is an Integer, while AssignDeviceModel.deviceType is a String such as "SmartDevice".
     * Moving a value between the two types needs an explicit mapping.
     */
    private Integer deviceType;

    private Integer productID;

    private String productName;

    private String publicKey;

    /**
     * The class never compares this date with tokenRequestDate or with the current time, and it
     * never derives isValid from them.
     */
    private Date tokenExpiryDate;

    private Integer tokenID;

    private Date tokenRequestDate;

    private Boolean isValid;

    private String userCompanyEmail;

    private String userCompanyStatus;

    /**
     * Only a getter exists for this field. No method in the class assigns it, unlike
     * userCompanyEmail, which has both.
     */
    private String userEmail;

    private Integer userID;

    private String userName;

    private String userPassword;

    private String userStatus;

    public Boolean getAssigned()
    {
        return isAssigned;
    }

    public Integer getCompanyID()
    {
        return companyID;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public Integer getCustomerID()
    {
        return customerID;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public Date getDeviceAssignDate()
    {
        return deviceAssignDate;
    }

    public String getDeviceID()
    {
        return deviceID;
    }

    public Integer getDeviceType()
    {
        return deviceType;
    }

    public Integer getProductID()
    {
        return productID;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public Date getTokenExpiryDate()
    {
        return tokenExpiryDate;
    }

    public Integer getTokenID()
    {
        return tokenID;
    }

    public Date getTokenRequestDate()
    {
        return tokenRequestDate;
    }

    public String getUserCompanyEmail()
    {
        return userCompanyEmail;
    }

    public String getUserCompanyStatus()
    {
        return userCompanyStatus;
    }

    public String getUserEmail()
    {
        return userEmail;
    }

    public Integer getUserID()
    {
        return userID;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    public String getUserStatus()
    {
        return userStatus;
    }

    public Boolean getValid()
    {
        return isValid;
    }

    public void setAssigned(Boolean assigned)
    {
        isAssigned = assigned;
    }

    public void setCompanyID(Integer companyID)
    {
        this.companyID = companyID;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setCustomerID(Integer customerID)
    {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public void setDeviceAssignDate(Date deviceAssignDate)
    {
        this.deviceAssignDate = deviceAssignDate;
    }

    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }

    public void setDeviceType(Integer deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setProductID(Integer productID)
    {
        this.productID = productID;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }

    public void setTokenExpiryDate(Date tokenExpiryDate)
    {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public void setTokenID(Integer tokenID)
    {
        this.tokenID = tokenID;
    }

    public void setTokenRequestDate(Date tokenRequestDate)
    {
        this.tokenRequestDate = tokenRequestDate;
    }

    public void setUserCompanyEmail(String userCompanyEmail)
    {
        this.userCompanyEmail = userCompanyEmail;
    }

    public void setUserCompanyStatus(String userCompanyStatus)
    {
        this.userCompanyStatus = userCompanyStatus;
    }

    public void setUserID(Integer userID)
    {
        this.userID = userID;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword)
    {
        this.userPassword = userPassword;
    }

    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }

    public void setValid(Boolean valid)
    {
        isValid = valid;
    }
}
