/*
 * Mutable bean of five primitive and three Double properties, with plain accessors and no
 * validation. The primitives default to 0.0 or false and cannot be null, so the JSON adapter
 * always writes them; the Double properties default to null and are written only when set.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class TributacaoPartilha extends EntityBase {

    private double percAliqFCPDestino;

    /**
     * Unlike the primitive fields, this one is a wrapper, so null means unset and the setter
     * accepts null.
     */
    private Double percicmsDestino;

    private Double percBaseRedDestino;
    private Double percBaseRedConsumidorDestino;

    private double vlDifAliqICMSPartilha;

    private double vlAcresAliqICMSPartilha;

    /**
     * Defaults to false. Its accessor is named isIsentaICMSUFDestino, while the JSON key remains
     * isentaICMSUFDestino.
     */
    private boolean isentaICMSUFDestino;

    private double valorBase;

    public double getPercAliqFCPDestino() {
        return percAliqFCPDestino;
    }

    public Double getPercBaseRedConsumidorDestino() {
        return percBaseRedConsumidorDestino;
    }

    public Double getPercBaseRedDestino() {
        return percBaseRedDestino;
    }

    public Double getPercicmsDestino() {
        return percicmsDestino;
    }

    public double getValorBase() {
        return valorBase;
    }

    public double getVlAcresAliqICMSPartilha() {
        return vlAcresAliqICMSPartilha;
    }

    public double getVlDifAliqICMSPartilha() {
        return vlDifAliqICMSPartilha;
    }

    public boolean isIsentaICMSUFDestino() {
        return isentaICMSUFDestino;
    }

    /**
     * Setters assign directly, so negative, NaN or infinite doubles are stored as given.
     */
    public void setIsentaICMSUFDestino(boolean isentaICMSUFDestino) {
        this.isentaICMSUFDestino = isentaICMSUFDestino;
    }

    public void setPercAliqFCPDestino(double percAliqFCPDestino) {
        this.percAliqFCPDestino = percAliqFCPDestino;
    }

    public void setPercBaseRedConsumidorDestino(Double percBaseRedConsumidorDestino) {
        this.percBaseRedConsumidorDestino = percBaseRedConsumidorDestino;
    }

    public void setPercBaseRedDestino(Double percBaseRedDestino) {
        this.percBaseRedDestino = percBaseRedDestino;
    }

    public void setPercicmsDestino(Double percicmsDestino) {
        this.percicmsDestino = percicmsDestino;
    }

    public void setValorBase(double valorBase) {
        this.valorBase = valorBase;
    }

    public void setVlAcresAliqICMSPartilha(double vlAcresAliqICMSPartilha) {
        this.vlAcresAliqICMSPartilha = vlAcresAliqICMSPartilha;
    }

    public void setVlDifAliqICMSPartilha(double vlDifAliqICMSPartilha) {
        this.vlDifAliqICMSPartilha = vlDifAliqICMSPartilha;
    }

}
