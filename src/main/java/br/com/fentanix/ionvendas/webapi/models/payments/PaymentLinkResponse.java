/*
 * Serializable holder for a link string and its expiration Date. The Date is stored and returned
 * by reference, so mutating that object elsewhere also changes the value seen here.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;
import java.util.Date;

public class PaymentLinkResponse implements Serializable {
    private Date expiration;
    private String link;

    public Date getExpiration() {
        return expiration;
    }

    public String getLink() {
        return link;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
