/*
 * Serializable bean with the same card, client, branch and transaction fields as
 * CartaoCreditoModel, plus a security code. As there, every value is a String except the int
 * client code, which defaults to 0. No field is checked, masked or formatted here.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;

public class RequestValidationModel implements Serializable {
    private String brand;
    private String cardHolder;
    private String cardNumber;
    private int codCliente;
    private String codFilial;
    private String expirationDate;
    /**
     * The only field CartaoCreditoModel lacks. It is a String, so leading zeros in the code are
     * preserved.
     */
    private String securityCode;
    private String transactionId;

    public String getBrand() {
        return brand;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
