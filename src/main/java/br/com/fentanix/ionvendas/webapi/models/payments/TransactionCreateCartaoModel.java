/*
 * Card variant of TransactionCreateModel. It adds card details, an int client code, a security
 * code, and an identity value with its type string. It inherits the branch, order, service-type
 * and transaction ids, and Serializable.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

public class TransactionCreateCartaoModel extends TransactionCreateModel {
    private String brand;
    private String cardHolder;
    /**
     * Both cardId and cardNumber can be set at once, and nothing here requires either one or
     * checks them against each other.
     */
    private String cardId;
    private String cardNumber;
    /**
     * An int that defaults to 0. The inherited branch code is a separate String field.
     */
    private int codCliente;
    private String expirationDate;
    private String identity;
    /**
     * A free-form String; no link to the identity value is enforced.
     */
    private String identityType;
    private String securityCode;

    public String getBrand() {
        return brand;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
