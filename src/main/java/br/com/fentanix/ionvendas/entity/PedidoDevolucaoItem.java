/*
 * Plain data holder extending EntityBase: seven fields, each read and written through its own
 * getter and setter with no checks, conversions or derived values, so whatever a caller sets is
 * returned unchanged.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoDevolucaoItem extends EntityBase {

    /**
     * numDevolucao is a long while codProd is an int, so only numDevolucao can hold values beyond
     * the int range.
     */
    private long numDevolucao;
    private int codProd;
    private String descricaoProd;
    private String embalagem;
    private String codEmbalagem;
    /**
     * vlDevolucao and qt are doubles, so decimal fractions are stored in binary floating point and
     * may not be exact.
     */
    private double vlDevolucao;
    private double qt;

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProd() {
        return codProd;
    }

    public String getDescricaoProd() {
        return descricaoProd;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public long getNumDevolucao() {
        return numDevolucao;
    }

    public double getQt() {
        return qt;
    }

    public double getVlDevolucao() {
        return vlDevolucao;
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setDescricaoProd(String descricaoProd) {
        this.descricaoProd = descricaoProd;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public void setNumDevolucao(long numDevolucao) {
        this.numDevolucao = numDevolucao;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public void setVlDevolucao(double vlDevolucao) {
        this.vlDevolucao = vlDevolucao;
    }
}
