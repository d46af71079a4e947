/*
 * Holds a code and description pair. Both identity and the protocol code come from codlinhaprod,
 * and the description is exposed through EntityDescription.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

public class LinhaProd extends EntityBase implements EntityProtocol<Integer>, EntityDescription {
    private int codlinhaprod;
    private String descricao;

    /**
     * Compares only codlinhaprod, so two entries with code 7 are equal even when their descricao
     * differs. hashCode hashes the same single field to stay consistent with this.
     */
    @Override public boolean equals(Object o) {
        return o instanceof LinhaProd && ((LinhaProd) o).getCodlinhaprod() == getCodlinhaprod();
    }

    public int getCodlinhaprod() {
        return codlinhaprod;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override public String getDescription() {
        return descricao;
    }

    @Override public int hashCode() {
        return Objects.hash(getCodlinhaprod());
    }

    public void setCodlinhaprod(int codlinhaprod) {
        this.codlinhaprod = codlinhaprod;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Pads the code on the right to six characters, then adds a space. For example, code 42 with
     * descricao "X" gives "42", four padding spaces, one space, then "X". A code of 0 drops the
     * prefix entirely.
     */
    @Override public String toString() {
        return new StringBuilder()
                .append(codlinhaprod == 0 ? "" : String.format("%1$-6s", String.valueOf(codlinhaprod)) + " ")
                .append(descricao).toString();
    }

    @Override public Integer getProtocolCode() {
        return codlinhaprod;
    }

    @Override public EntityProperty getProperty(String propertyName) {
        return null;
    }
}
