/*
 * Carries a quantity-control record: a control code, a periodicity, a sales limit and the amount
 * already sold, all set and read through plain accessors.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ControleQuantidade extends EntityBase {

    /**
     * codcontrole, periodicidade and qtdeLimiteVenda are wrapper types that stay null until set,
     * so code that unboxes them must check for null first. qtdeVendida is a primitive int and
     * reads 0 until set.
     */
    private Integer codcontrole, periodicidade;
    private Double qtdeLimiteVenda;
    private int qtdeVendida;

    public Integer getCodcontrole() {
        return codcontrole;
    }

    public Integer getPeriodicidade() {
        return periodicidade;
    }

    public Double getQtdeLimiteVenda() {
        return qtdeLimiteVenda;
    }

    public int getQtdeVendida() {
        return qtdeVendida;
    }

    public void setCodcontrole(Integer codcontrole) {
        this.codcontrole = codcontrole;
    }

    public void setPeriodicidade(Integer periodicidade) {
        this.periodicidade = periodicidade;
    }

    public void setQtdeLimiteVenda(Double qtdeLimiteVenda) {
        this.qtdeLimiteVenda = qtdeLimiteVenda;
    }

    public void setQtdeVendida(int qtdeVendida) {
        this.qtdeVendida = qtdeVendida;
    }

}
