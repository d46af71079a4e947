/*
 * Serializable message holding four string fields for a payment request (pedidoId, requestId,
 * requestStatus, transactionId), each read and written through plain accessors with no checks, so
 * any field stays null until its setter runs.
 */
package br.com.fentanix.ionvendas.entity.system.payment;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields changes it.
 */
public class PaymentRequestMessage implements Serializable {

    private String pedidoId;
    private String requestId;
    private String requestStatus;
    private String transactionId;

    public String getPedidoId() {
        return pedidoId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
