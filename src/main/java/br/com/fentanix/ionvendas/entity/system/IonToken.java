/*
 * Holds the session data of a signed-in device: customer, user, product and device ids,
 * credentials, a public key, a status, and a table of IonCompanyEntry objects keyed by string.
 * getCompaniesList flattens that table into a new list for callers that need one. Being
 * Serializable, the whole token, with its companies and their database entries, can be stored or
 * sent as one object.
 */
package br.com.fentanix.ionvendas.entity.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class IonToken implements Serializable {

    /**
     * Starts as an empty table, but setCompanies may replace it with null, which getCompaniesList
     * guards against.
     */
    private Hashtable<String, IonCompanyEntry> companies = new Hashtable<>();
    private int customerID;
    private String customerName;
    private String deviceID;
    private String deviceRegistrationDate;
    private String email;
    private String password;
    private int productID;
    private String publicKey;
    private String status;
    private int userID;
    private String userName;

    public Hashtable<String, IonCompanyEntry> getCompanies() {
        return companies;
    }

    /**
     * Builds a fresh ArrayList on each call, so adding to or removing from it leaves the table
     * untouched, though the entries themselves are shared. With no table, or an empty one, it
     * returns an empty list.
     */
    public ArrayList<IonCompanyEntry> getCompaniesList() {
        final ArrayList<IonCompanyEntry> result = new ArrayList<>();
        if (getCompanies() == null) return result;
        // Hashtable gives no defined key order, so the list order may differ from insertion order.
        final Enumeration<String> keys = getCompanies().keys();
        while (keys.hasMoreElements()) {
            final String s = keys.nextElement();
            result.add(getCompanies().get(s));
        }
        return result;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceRegistrationDate() {
        return deviceRegistrationDate;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public int getProductID() {
        return productID;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getStatus() {
        return status;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompanies(Hashtable<String, IonCompanyEntry> companies) {
        this.companies = companies;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Named for an assign date, but it writes deviceRegistrationDate, the field
     * getDeviceRegistrationDate returns.
     */
    public void setDeviceAssignDate(String deviceRegistrationDate) {
        this.deviceRegistrationDate = deviceRegistrationDate;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
