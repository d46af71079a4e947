/*
 * Holds one product-to-similar-product pairing as a plain data object that extends EntityBase,
 * with a getter and setter per field and no other logic.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProdutoSimilar extends EntityBase {

    private int codprod;
    private int codprodsimilar;
    /**
     * Boxed so a priority can be absent as null, while the two product codes are primitives that
     * read as 0 until set.
     */
    private Integer prioridade;
    private String tipoprod;
    private String tipotroca;

    public int getCodprod() {
        return codprod;
    }

    public int getCodprodsimilar() {
        return codprodsimilar;
    }

    public Integer getPrioridade() {
        return prioridade;
    }

    public String getTipoprod() {
        return tipoprod;
    }

    public String getTipotroca() {
        return tipotroca;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setCodprodsimilar(int codprodsimilar) {
        this.codprodsimilar = codprodsimilar;
    }

    public void setPrioridade(Integer prioridade) {
        this.prioridade = prioridade;
    }

    public void setTipoprod(String tipoprod) {
        this.tipoprod = tipoprod;
    }

    public void setTipotroca(String tipotroca) {
        this.tipotroca = tipotroca;
    }
}
