/*
 * Holds three primitive values, codParcelamento, parcelas and valorMinimo. They start at zero and
 * the setters store them exactly as given, with no range checks, so an unset field cannot be told
 * apart from a zero.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PlPagParcela extends EntityBase {

    private int codParcelamento;

    private int parcelas;

    private double valorMinimo;

    public PlPagParcela() {
        super();
    }

    public int getCodParcelamento() {
        return codParcelamento;
    }

    public int getParcelas() {
        return parcelas;
    }

    public double getValorMinimo() {
        return valorMinimo;
    }

    public void setCodParcelamento(int codParcelamento) {
        this.codParcelamento = codParcelamento;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public void setValorMinimo(double valorMinimo) {
        this.valorMinimo = valorMinimo;
    }
}
