/*
 * Describes a product section identified by the pair codepto and codsec, with a text description.
 * Equality and hashing use only that pair, so two sections that differ only in descricao are equal
 * and collapse into one entry in a HashSet. toString formats the code for display, and
 * getProtocolCode exposes codsec alone.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

public class ProdutoSecao extends EntityBase implements EntityProtocol<Integer>, EntityDescription {

    private int codepto;
    private int codsec;
    private String descricao;

    @Override
    public boolean equals(Object obj) {

        boolean result = true;

        if (this == obj) {
            return true;
        }

        boolean isSecao = obj instanceof ProdutoSecao;

        if (!isSecao) {
            return false;
        }

        if (isSecao) {
            ProdutoSecao secao = (ProdutoSecao) obj;
            // descricao is ignored here, which matches hashCode, since it hashes the same two
            // fields.
            if (secao.getCodsec() == this.getCodsec() && secao.getCodepto() == this.getCodepto()) {
                return result;
            }
        }

        return false;
    }

    public int getCodepto() {
        return codepto;
    }

    public int getCodsec() {
        return codsec;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String getDescription() {
        return descricao;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCodsec(), getCodepto());
    }

    public void setCodepto(int codepto) {
        this.codepto = codepto;
    }

    public void setCodsec(int codsec) {
        this.codsec = codsec;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // For example, codsec 12 with descricao "Bebidas" pads "12" on the right to six characters
        // and adds a space, giving "12     Bebidas". codsec 0 gives just the description, and a
        // null descricao appends the text "null".
        return ((codsec == 0) ? "" : (String.format("%1$-6s", String.valueOf(codsec)) + " ")) + descricao;
    }

    @Override
    public Integer getProtocolCode() {
        // Only codsec is returned, autoboxed, so sections in different departments with the same
        // codsec share a protocol code.
        return codsec;
    }

    @Override
    public EntityProperty getProperty(String fieldName) {
        // Returns null for every field name.
        return null;
    }
}
