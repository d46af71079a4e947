/*
 * Serializable wrapper around a single payment request id, which stays null until
 * setPaymentRequestId is called.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;

public class PaymentRequestCreateResponse implements Serializable {
    private String paymentRequestId;

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }
}
