/*
 * Serializable bean with the inputs for creating a payment request: tax id, branch, contact e-mail
 * and phone, order id, service code and type, transaction id, wallet id and total amount. Every
 * field is a plain String except the double total. None is checked or defaulted.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;

public class PaymentRequestCreateModel implements Serializable {
    private String cnpj;
    private String codFilial;
    private String email;
    private String pedidoId;
    private String serviceCode;
    /**
     * A plain String, unlike the ServiceType enum in AcordoPagamentoModel, so it accepts any text,
     * including text that matches no constant there.
     */
    private String serviceType;
    private String telefone;
    private String transactionId;
    /**
     * Stored as a binary double, so decimal amounts are not exact: 0.1 + 0.2 gives
     * 0.30000000000000004. Any rounding has to happen where the value is used or sent.
     */
    private double valorTotal;
    private String walletId;

    public String getCnpj() {
        return cnpj;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public String getEmail() {
        return email;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
