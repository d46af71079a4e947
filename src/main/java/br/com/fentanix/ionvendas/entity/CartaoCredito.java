/*
 * Holds one credit card's fields as strings and derives three views from them: the last four
 * digits, whether the holder document is a CPF, and whether the card has expired. Identity is the
 * card number alone; equals and hashCode both use it, so copies with different ids, names or CVVs
 * still count as one card in sets and maps.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

import org.joda.time.LocalDate;

public class CartaoCredito extends EntityBase {

    private String brand;
    private String cardNumber;
    private String cardId;
    private String expirationDate;
    private String cvv;
    private String cpf_cnpj;
    private String name;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CartaoCredito)) {
            return false;
        }

        boolean resultado = false;
        if (obj instanceof CartaoCredito) {
            if (((CartaoCredito) obj).getCardNumber().equals(this.getCardNumber())) {
                resultado = true;
            }
        }

        return resultado;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCardNumber());
    }

    public String getBrand() {
        return brand;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returns the tail of the stored number, e.g. a 16-digit number ending in 5678 gives 5678; a
     * null or empty number gives an empty string rather than null.
     */
    public String getCardNumberLast4Digits() {
        String cardNumber = "";
        if (this.cardNumber != null && this.cardNumber.length() != 0) {
            cardNumber = this.cardNumber.substring(this.cardNumber.length() - 4, this.cardNumber.length());
        }

        return cardNumber;
    }

    public String getCpf_cnpj() {
        return cpf_cnpj;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getName() {
        return name;
    }

    /**
     * Only digits are counted, so punctuation does not matter: 111.222.333-44 strips to 11 digits
     * and is a CPF, while a 14-digit document is not.
     */
    public boolean isCPF() {
        return cpf_cnpj != null && cpf_cnpj.replaceAll("[^0-9]", "").length() == 11;
    }

    /**
     * Expects MM, one separator character, then a four-digit year, so MM/YYYY is parsed as
     * YYYY-MM-01; a null or empty date counts as expired, while one that cannot be sliced or
     * parsed counts as not expired.
     */
    public boolean isExpirado() {

        if (TextUtils.isEmpty(expirationDate)) {
            return true;
        }

        boolean isExpirado = false;

        try {
            LocalDate dataExpiracao = LocalDate.parse(expirationDate.substring(3, 7) + "-" + expirationDate.substring(0, 2) + "-" + "01");
            // Both dates sit on day one, so during the printed month itself isBefore is false and
            // the card only reads as expired from the following month.
            LocalDate dataAtual = LocalDate.now().withDayOfMonth(1);
            isExpirado = dataExpiracao.isBefore(dataAtual);
        } catch (Exception exception) {
            isExpirado = false;
        }

        return isExpirado;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCpf_cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
