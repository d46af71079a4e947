/*
 * Describes a bonus type: a numeric code, a description and the flag movimentaCcRCA, all filled
 * and read through plain accessors. Unlike TipoVenda and TabelaVenda, it keeps Object's
 * identity-based equals and hashCode.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class TipoBonificacao extends EntityBase {

    private int codtipobnf;
    private String descricao;
    private boolean movimentaCcRCA;

    public int getCodtipobnf() {
        return codtipobnf;
    }

    public String getDescricao() {
        return descricao;
    }

    public boolean isMovimentaCcRCA() {
        return movimentaCcRCA;
    }

    public void setCodtipobnf(int codtipobnf) {
        this.codtipobnf = codtipobnf;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setMovimentaCcRCA(boolean movimentaCcRCA) {
        this.movimentaCcRCA = movimentaCcRCA;
    }

    @Override
    public String toString() {
        // Shows the code and the description separated by one space.
        return codtipobnf + " " + descricao;
    }

}
