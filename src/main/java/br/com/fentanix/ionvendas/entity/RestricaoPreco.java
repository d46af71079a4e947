/*
 * Holds one price restriction record: a primitive codRestricao, a codFilial string, a nullable
 * codprod and a nullable precoMinimo. All are set and read through plain accessors with no checks.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class RestricaoPreco extends EntityBase {

    private int codRestricao;
    private String codFilial;
    private Integer codprod;
    /**
     * Boxed, so it is null until set; unboxing it directly, for example in a comparison with a
     * double, throws NullPointerException.
     */
    private Double precoMinimo;


    public String getCodFilial() {
        return codFilial;
    }

    public int getCodRestricao() {
        return codRestricao;
    }

    public Integer getCodprod() {
        return codprod;
    }

    public Double getPrecoMinimo() {
        return precoMinimo;
    }


    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodRestricao(int codRestricao) {
        this.codRestricao = codRestricao;
    }

    public void setCodprod(Integer codprod) {
        this.codprod = codprod;
    }

    public void setPrecoMinimo(Double precoMinimo) {
        this.precoMinimo = precoMinimo;
    }

}
