/*
 * Holds a fiscal operation code entry: an integer fiscal code, an operation code string and a
 * description, all set and read through plain accessors. It keeps Object's equals and hashCode,
 * and toString prints the fiscal code, a space and the description.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class TributCfo extends EntityBase {
    private int codfiscal;
    private String codoperacao;
    private String descricao;

    public int getCodfiscal() {
        return codfiscal;
    }

    public String getCodoperacao() {
        return codoperacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodfiscal(int codfiscal) {
        this.codfiscal = codfiscal;
    }

    public void setCodoperacao(String codoperacao) {
        this.codoperacao = codoperacao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return codfiscal + " " + descricao;
    }

}
