/*
 * Holds one commercial-policy entry: a code, an IntervalNumber, a discount percentage, a final
 * price, an automatic-application flag and a Status. The fields are plain, with accessors and no
 * validation, so intervalo and status start null and the numeric fields accept any double.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProdutoPoliticaComercial extends EntityBase {

    private boolean aplicacaoAutomatica;
    private int codigio;
    private IntervalNumber intervalo;
    private double percentualDesconto;
    private double precoFinal;
    private Status status;

    public int getCodigio() {
        return codigio;
    }

    public IntervalNumber getIntervalo() {
        return intervalo;
    }

    public double getPercentualDesconto() {
        return percentualDesconto;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isAplicacaoAutomatica() {
        return aplicacaoAutomatica;
    }

    /**
     * Returns the double precoFinal. The class has no other getter for that field.
     */
    public double isPrecoFinal() {
        return precoFinal;
    }

    public void setAplicacaoAutomatica(boolean aplicacaoAutomatica) {
        this.aplicacaoAutomatica = aplicacaoAutomatica;
    }

    public void setCodigio(int codigio) {
        this.codigio = codigio;
    }

    public void setIntervalo(IntervalNumber intervalo) {
        this.intervalo = intervalo;
    }

    public void setPercentualDesconto(double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public void setPrecoFinal(double precoFinal) {
        this.precoFinal = precoFinal;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Only two states exist, DISPONIVEL and APLICADA. A new object holds null until setStatus is
     * called.
     */
    public enum Status {DISPONIVEL, APLICADA}

}
