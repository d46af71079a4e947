/*
 * Serializable bean for a card's brand, holder name, number and expiration, together with a
 * numeric client code, a branch code and a transaction id. Values pass through plain getters and
 * setters with no checks, masking or formatting.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;

public class CartaoCreditoModel implements Serializable {
    private String brand;
    private String cardHolder;
    /**
     * Held as a String, so leading zeros and any separators the caller includes are kept exactly
     * as given.
     */
    private String cardNumber;
    /**
     * An int, so a client that was never set reads back as 0, not null.
     */
    private int codCliente;
    private String codFilial;
    /**
     * Free text with no date format enforced; whatever layout is set is what a reader gets back.
     */
    private String expirationDate;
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

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
