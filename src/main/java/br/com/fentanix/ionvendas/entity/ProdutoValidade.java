/*
 * Holds a product expiry record as plain fields with accessors: an int product code, a text filial
 * code, a Date and a double stock quantity.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ProdutoValidade extends EntityBase {

    private int codigoProd;
    private String codigoFilial;
    private Date dataValidade;
    private double quantidadeEstoque;

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public int getCodigoProd() {
        return codigoProd;
    }

    public Date getDataValidade() {
        return dataValidade;
    }

    public double getQuantidadeEstoque() {
        return quantidadeEstoque;
    }

    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public void setCodigoProd(int codigoProd) {
        this.codigoProd = codigoProd;
    }

    /**
     * Stores the given Date object itself, and getDataValidade returns that same object, so
     * mutating either one changes this entity's date.
     */
    public void setDataValidade(Date dataValidade) {
        this.dataValidade = dataValidade;
    }

    public void setQuantidadeEstoque(double quantidadeEstoque) {
        this.quantidadeEstoque = quantidadeEstoque;
    }
}
