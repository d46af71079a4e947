/*
 * Describes one company a token grants access to: its id, name, contact email and status; the
 * token id with its request and expiry dates kept as strings; a free-form attribute map; and the
 * linked IonDatabaseEntry. It is Serializable, so every field, including the nested database entry
 * and the map, travels with it. IonToken keeps these entries in a map keyed by string.
 */
package br.com.fentanix.ionvendas.entity.system;

import java.io.Serializable;
import java.util.HashMap;

public class IonCompanyEntry implements Serializable {

    /**
     * The getter hands out this same map, so changes a caller makes to it show up in this entry.
     */
    private HashMap<String, String> attributes;
    private int companyID;
    private String companyName;
    private IonDatabaseEntry databaseEntry;
    private String email;
    private String status;
    private String tokenExpiryDate;
    private long tokenID;
    private String tokenRequestDate;

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public int getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public IonDatabaseEntry getDatabaseEntry() {
        return databaseEntry;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public long getTokenID() {
        return tokenID;
    }

    public String getTokenRequestDate() {
        return tokenRequestDate;
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDatabaseEntry(IonDatabaseEntry databaseEntry) {
        this.databaseEntry = databaseEntry;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public void setTokenID(long tokenID) {
        this.tokenID = tokenID;
    }

    public void setTokenRequestDate(String tokenRequestDate) {
        this.tokenRequestDate = tokenRequestDate;
    }

    /**
     * Shows only the company name, so it returns null when no name is set.
     */
    @Override
    public String toString() {
        return companyName;
    }
}
