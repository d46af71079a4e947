/*
 * Holds a payer's mobile number and e-mail. Identity rests on the e-mail alone, and equals and
 * hashCode agree on it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class DadosExtraPagador extends EntityBase {

    /**
     * celular is written by setCelular and read back through getTelefone. Neither equals nor
     * hashCode uses it.
     */
    private String celular, email;

    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean isDadosExtraPagador = obj instanceof DadosExtraPagador;
        if (!isDadosExtraPagador) {
            return false;
        }
        // A null e-mail on either side is compared without throwing.
        // Two null e-mails are treated as equal.
        return isDadosExtraPagador && Objects.equals(((DadosExtraPagador) obj).getEmail(), this.getEmail());
    }

    public String getEmail() {
        return email;
    }

    public String getTelefone() {
        return celular;
    }

    @Override
    public int hashCode() {
        // Hashes only the e-mail, matching equals. A null e-mail hashes to 31, since Objects.hash
        // wraps the value in a one-element array (31 * 1 + 0).
        return Objects.hash(getEmail());
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
