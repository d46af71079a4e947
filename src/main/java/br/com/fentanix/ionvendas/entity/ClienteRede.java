/*
 * Pairs an integer code with a description. Two instances count as equal when their codes match,
 * whatever their descriptions, and hashing uses the code alone so equals and hashCode agree.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class ClienteRede extends EntityBase {
    private int codrede;
    private String descricao;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses of ClienteRede.
        if (!(o instanceof ClienteRede)) {
            return false;
        }
        final ClienteRede obj = (ClienteRede) o;
        return obj.getCodrede() == getCodrede();
    }

    public int getCodrede() {
        return codrede;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCodrede());
    }
    
    public void setCodrede(int codrede) {
        this.codrede = codrede;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // A code of 0 returns the description alone, which may be null. Otherwise the code and the
        // description are joined by two spaces: for example, code 7 with description Norte gives
        // "7  Norte".
        return getCodrede() == 0 ? getDescricao() : String.format("%s  %s", "" + getCodrede(), getDescricao());
    }
}
