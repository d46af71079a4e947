/*
 * Entity holding numregiao, codtipofrete, percacrescimo and tipofrete through plain accessors.
 * percacrescimo is stored as a primitive double but exposed as a Double.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class FreteTipo extends EntityBase {

    private int numregiao;

    public int getNumregiao() {
        return numregiao;
    }

    public long getcodtipofrete() {
        return codtipofrete;
    }

    /**
     * The primitive field is boxed on return, so this never yields null; an unset value reads as
     * 0.0.
     */
    public Double getpercacrescimo() {
        return percacrescimo;
    }

    public String gettipofrete() {
        return tipofrete;
    }

    public void setNumregiao(int numregiao) {
        this.numregiao = numregiao;
    }

    public void setcodtipofrete(long codtipofrete) {
        this.codtipofrete = codtipofrete;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setpercacrescimo(Double percacrescimo) {
        this.percacrescimo = percacrescimo;
    }

    public void settipofrete(String tipofrete) {
        this.tipofrete = tipofrete;
    }

    private long codtipofrete;
    private double percacrescimo;
    private String tipofrete;
}
