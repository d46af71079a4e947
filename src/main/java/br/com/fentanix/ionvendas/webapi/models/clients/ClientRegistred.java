/*
 * Holds a registered client as returned in a serializable bean: id, name, trading name,
 * registration number, address, phone and email arrays. Two derived getters pick individual emails
 * by position, and toString prints the id and name.
 */
package br.com.fentanix.ionvendas.webapi.models.clients;

import br.com.fentanix.ionvendas.webapi.models.address.AddressRegistred;

import java.io.Serializable;

public class ClientRegistred implements Serializable {

    AddressRegistred address;
    String[] emails;
    int id;
    String name;
    String[] phones;
    String registrationNumber;
    String trading;

    public AddressRegistred getAddress() {
        return address;
    }

    /**
     * Position 0 of the emails array is treated as the main email. It returns null when the array
     * is null or empty.
     */
    public String getEmail() {
        return (getEmails() != null && getEmails().length > 0) ? getEmails()[0] : null;
    }

    /**
     * Position 1 of the emails array is read as the NFe email. With a one-element array, getEmail
     * returns that element and this getter returns null.
     */
    public String getEmailNfe() {
        return (getEmails() != null && getEmails().length > 1) ? getEmails()[1] : null;
    }

    public String[] getEmails() {
        return emails;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String[] getPhones() {
        return phones;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getTrading() {
        return trading;
    }

    public void setAddress(AddressRegistred address) {
        this.address = address;
    }

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhones(String[] phones) {
        this.phones = phones;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setTrading(String trading) {
        this.trading = trading;
    }

    @Override
    public String toString() {
        // String.format turns a null name into "null". For example, id 42 with no name gives "42
        // null".
        return String.format("%s %s", id, name);
    }
}
