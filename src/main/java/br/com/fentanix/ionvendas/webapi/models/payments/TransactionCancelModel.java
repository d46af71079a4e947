/*
 * Serializable base bean that identifies a transaction to cancel by order id, service type string
 * and transaction id.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;

/**
 * TransactionCancelPinpadModel extends this class, so these three fields and Serializable carry
 * over to it.
 */
public class TransactionCancelModel implements Serializable {
    private String pedidoId;
    private String serviceType;
    private String transactionId;

    public String getPedidoId() {
        return pedidoId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
