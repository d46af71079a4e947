/*
 * Holds a price and a stock quantity for one product, keyed by codProd, numRegiao and codFilialNF,
 * as plain fields with getters and setters. All fields except codFilialNF are primitives, so an
 * unset price or stock reads as 0.0 rather than null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProdutoPrecificacao extends EntityBase {

    private String codFilialNF;
    private int codProd;
    private int numRegiao;
    private double preco;
    private double qtEstoque;

    //<editor-fold defaultstate="collapsed" desc="Getters">
    public String getCodFilialNF() {
        return codFilialNF;
    }

    public int getCodProd() {
        return codProd;
    }

    public int getNumRegiao() {
        return numRegiao;
    }

    public double getPreco() {
        return preco;
    }

    public double getQtEstoque() {
        return qtEstoque;
    }

    //</editor-fold>

    public void setCodFilialNF(String codFilialNF) {
        this.codFilialNF = codFilialNF;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setNumRegiao(int numRegiao) {
        this.numRegiao = numRegiao;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public void setQtEstoque(double qtEstoque) {
        this.qtEstoque = qtEstoque;
    }

}
