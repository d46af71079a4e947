/*
 * Serializable base bean for creating a transaction: branch code, order id, service type string
 * and transaction id, all plain Strings.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;

/**
 * TransactionCreateCartaoModel and TransactionCreatePinpadModel both extend this class, so
 * changing a field here changes both.
 */
public class TransactionCreateModel implements Serializable {
    private String codFilial;
    private String pedidoId;
    private String serviceType;
    private String transactionId;

    public String getCodFilial() {
        return codFilial;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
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
