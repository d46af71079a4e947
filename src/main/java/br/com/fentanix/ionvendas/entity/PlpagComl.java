/*
 * Holds two int codes, codlinhaprod and codplpag, and two nullable Double percentages,
 * percbonificacao and perccomissao, behind plain getters and setters that do no validation.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PlpagComl extends EntityBase {

    private int codlinhaprod;
    private int codplpag;
    /**
     * Both percentages are boxed, so a value that was never set reads back as null rather than 0,
     * and callers that unbox it must check first.
     */
    private Double percbonificacao;
    private Double perccomissao;

    public int getCodlinhaprod() {
        return codlinhaprod;
    }

    public int getCodplpag() {
        return codplpag;
    }

    public Double getPercbonificacao() {
        return percbonificacao;
    }

    public Double getPerccomissao() {
        return perccomissao;
    }

    public void setCodlinhaprod(int codlinhaprod) {
        this.codlinhaprod = codlinhaprod;
    }

    public void setCodplpag(int codplpag) {
        this.codplpag = codplpag;
    }

    public void setPercbonificacao(Double percbonificacao) {
        this.percbonificacao = percbonificacao;
    }

    public void setPerccomissao(Double perccomissao) {
        this.perccomissao = perccomissao;
    }
}
