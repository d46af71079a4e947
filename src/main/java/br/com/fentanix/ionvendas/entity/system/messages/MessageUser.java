/*
 * A user as it appears in message JSON, mapped by Gson through the keys CompanyID, CustomerID,
 * Email, UserID and UserName; Message holds one as its remittee.
 */
package br.com.fentanix.ionvendas.entity.system.messages;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import com.google.gson.annotations.SerializedName;

public class MessageUser extends EntityBase {

    /**
     * The three ids are primitive ints, so a key absent from the JSON leaves 0 rather than null,
     * and that 0 cannot be told apart from a real id of zero.
     */
    @SerializedName("CompanyID")
    private int companyID;

    @SerializedName("CustomerID")
    private int customerID;

    @SerializedName("Email")
    private String email;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("UserName")
    private String userName;

    public int getCompanyID() {
        return companyID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getEmail() {
        return email;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
