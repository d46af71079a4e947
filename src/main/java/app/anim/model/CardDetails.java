/*
 * Holds one card's name, number, expiry and cvv as plain strings. Setters store any value,
 * including null, with no checks. As a Serializable class, an instance can be passed whole
 * wherever Java serialization is used.
 */
package app.anim.model;

import java.io.Serializable;

public class CardDetails implements Serializable {

    private String name;
    private String number;
    private String expiry;
    private String cvv;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
