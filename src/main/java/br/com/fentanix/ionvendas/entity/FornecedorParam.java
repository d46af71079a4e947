/*
 * Plain holder keyed by an int codfornec, like Fornecedor's, with nullable Boolean flags, nullable
 * Double values, a string coddistrib and a dtexclusao Date, and accessors only.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class FornecedorParam extends EntityBase {

    /**
     * Primitive, so an unset code reads as 0.
     */
    private int codfornec;
    private String coddistrib;
    /**
     * The flags are boxed and default to null. The is-getters return Boolean, so using one
     * directly in a condition, as in if (p.isBloqueio()), throws NullPointerException when the
     * flag was never set.
     */
    private Boolean bloqueio;
    private Boolean estrategico;
    private Boolean revenda;
    private Boolean transporte;
    /**
     * Boxed Doubles that stay null until set; unboxing an unset one into a double throws
     * NullPointerException.
     */
    private Double percfrete;
    private Double percgris;
    private Double vlgatilhopesoexcedente;
    private Double vlpedagio;
    private Boolean redespacho;
    private Boolean exigeredespacho;
    /**
     * The setter stores, and the getter returns, the same Date object with no copy, so a caller
     * that changes the returned Date changes this instance's value.
     */
    private Date dtexclusao;
    private Boolean icmssobretxminima;

    public String getCoddistrib() {
        return coddistrib;
    }

    public int getCodfornec() {
        return codfornec;
    }

    public Date getDtexclusao() {
        return dtexclusao;
    }

    public Double getPercfrete() {
        return percfrete;
    }

    public Double getPercgris() {
        return percgris;
    }

    public Double getVlgatilhopesoexcedente() {
        return vlgatilhopesoexcedente;
    }

    public Double getVlpedagio() {
        return vlpedagio;
    }

    /**
     * Returns Boolean rather than boolean, so the result can be null, true or false.
     */
    public Boolean isBloqueio() {
        return bloqueio;
    }

    public Boolean isEstrategico() {
        return estrategico;
    }

    public Boolean isExigeredespacho() {
        return exigeredespacho;
    }

    public Boolean isIcmssobretxminima() {
        return icmssobretxminima;
    }

    public Boolean isRedespacho() {
        return redespacho;
    }

    public Boolean isRevenda() {
        return revenda;
    }

    public Boolean isTransporte() {
        return transporte;
    }

    public void setBloqueio(Boolean bloqueio) {
        this.bloqueio = bloqueio;
    }

    public void setCoddistrib(String coddistrib) {
        this.coddistrib = coddistrib;
    }

    public void setCodfornec(int codfornec) {
        this.codfornec = codfornec;
    }

    public void setDtexclusao(Date dtexclusao) {
        this.dtexclusao = dtexclusao;
    }

    public void setEstrategico(Boolean estrategico) {
        this.estrategico = estrategico;
    }

    public void setExigeredespacho(Boolean exigeredespacho) {
        this.exigeredespacho = exigeredespacho;
    }

    public void setIcmssobretxminima(Boolean icmssobretxminima) {
        this.icmssobretxminima = icmssobretxminima;
    }

    public void setPercfrete(Double percfrete) {
        this.percfrete = percfrete;
    }

    public void setPercgris(Double percgris) {
        this.percgris = percgris;
    }

    public void setRedespacho(Boolean redespacho) {
        this.redespacho = redespacho;
    }

    public void setRevenda(Boolean revenda) {
        this.revenda = revenda;
    }

    public void setTransporte(Boolean transporte) {
        this.transporte = transporte;
    }

    public void setVlgatilhopesoexcedente(Double vlgatilhopesoexcedente) {
        this.vlgatilhopesoexcedente = vlgatilhopesoexcedente;
    }

    public void setVlpedagio(Double vlpedagio) {
        this.vlpedagio = vlpedagio;
    }
}
