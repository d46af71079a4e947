/*
 * Holds a product category with its own code, an optional department code, a section code and a
 * description, and exposes the category code as its protocol code and the description as its
 * display text.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class ProdutoCategoria
        extends EntityBase
        implements EntityProtocol<Integer>, EntityDescription {

    private int codcategoria;
    private Integer codepto;
    private int codsec;
    private String descricao;

    public int getCodcategoria() {
        return codcategoria;
    }

    public Integer getCodepto() {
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

    public void setCodcategoria(int codcategoria) {
        this.codcategoria = codcategoria;
    }

    public void setCodepto(Integer codepto) {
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
        // With code 0 only the description is returned, possibly null; otherwise code and
        // description are joined by a space, so 12 and "Bebidas" give "12 Bebidas".
        return codcategoria == 0
                ? getDescricao()
                : String.format("%s %s", getCodcategoria(), getDescricao());
    }

    @Override
    public Integer getProtocolCode() {
        // The int is autoboxed, so an unset category gives 0, never null.
        return codcategoria;
    }

    @Override
    public EntityProperty getProperty(final String field) {
        // No field maps to a property; every name yields null.
        return null;
    }

}
