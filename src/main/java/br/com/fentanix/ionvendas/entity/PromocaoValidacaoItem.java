/*
 * Per-product entry of a promotion check that stores codprod, a description, an obrigatorio flag,
 * and minimum, maximum and inserted quantities.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PromocaoValidacaoItem extends EntityBase {

    private int codprod;

    private String descricao;

    private boolean obrigatorio;

    private double qtdeMinima;

    private double qtdeMaxima;

    private double qtdeInserida;

    public int getCodprod() {
        return codprod;
    }

    public String getDescricao() {
        return descricao;
    }

    public double getQtdeInserida() {
        return qtdeInserida;
    }

    public double getQtdeMaxima() {
        return qtdeMaxima;
    }

    public double getQtdeMinima() {
        return qtdeMinima;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public void setCodprod(final int codprod) {
        this.codprod = codprod;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public void setObrigatorio(final boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    /**
     * Each quantity setter takes a boxed Double and unboxes it into a primitive field, so passing
     * null throws a NullPointerException. The getters always return a number, which is 0.0 until
     * it is set.
     */
    public void setQtdeInserida(final Double qtdeInserida) {
        this.qtdeInserida = qtdeInserida;
    }

    public void setQtdeMaxima(final Double qtdeMaxima) {
        this.qtdeMaxima = qtdeMaxima;
    }

    public void setQtdeMinima(final Double qtdeMinima) {
        this.qtdeMinima = qtdeMinima;
    }
}
