/*
 * Plain holder for a double valorFrete and a long codeFreteDetalhe; both are primitives, so an
 * instance that was never set reports 0 for each.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Frete extends EntityBase {

    private double valorFrete;
    private long codeFreteDetalhe;

    public long getCodeFreteDetalhe() {
        return codeFreteDetalhe;
    }

    public double getValorFrete() {
        return valorFrete;
    }

    public void setCodeFreteDetalhe(long codeFreteDetalhe) {
        this.codeFreteDetalhe = codeFreteDetalhe;
    }

    public void setValorFrete(double valorFrete) {
        this.valorFrete = valorFrete;
    }
}
