/*
 * Holds per-product values keyed by codprod: nine Double amounts and percentages, one String
 * classification code, three Integer group codes and four boolean flags. The boxed fields may be
 * null to mark a value as absent. codprod and the flags are primitives that default to 0 and false
 * and can never be null. Its JSON adapter follows this split, writing the primitives always and
 * the boxed fields only when set. There is no validation, so any double, including a negative one,
 * is stored as given.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProdutoParamTrib extends EntityBase {

    private Double vlpautaipivenda;
    private Double vlipiporkevenda;
    private Double percipivenda;
    private Double percdifaliquotas;
    private Double vlpauta;
    private Double vlipiporkg;
    private Double percipi;
    private String classifcfiscal;
    /**
     * A primitive flag that is false unless set and is serialized even when false, unlike the
     * boxed fields around it.
     */
    private boolean verificarSTRamoAtividade;
    /**
     * Boxed, so null stands for a code that was not supplied. Code that unboxes it must check for
     * null first, or it gets a NullPointerException.
     */
    private Integer codGrupoICMS1;
    private Integer codGrupoICMS2;
    private Integer codGrupoProd;
    private boolean precoFixado;
    private Double percDescPIS;
    private Double percDescCofins;
    private boolean isentostCozinhaIndustrial;
    private boolean aplicaPercRedAliqIpi;

    /**
     * Key field. Because it is primitive, an object that was never given a product code reports 0.
     */
    private int codprod;


    //<editor-fold defaultstate="collapsed" desc="Getters">


    public String getClassifcfiscal() {
        return classifcfiscal;
    }

    public Integer getCodGrupoICMS1() {
        return codGrupoICMS1;
    }

    public Integer getCodGrupoICMS2() {
        return codGrupoICMS2;
    }

    public Integer getCodGrupoProd() {
        return codGrupoProd;
    }

    public int getCodprod() {
        return codprod;
    }

    public Double getPercDescCofins() {
        return percDescCofins;
    }

    public Double getPercDescPIS() {
        return percDescPIS;
    }

    public Double getPercdifaliquotas() {
        return percdifaliquotas;
    }

    public Double getPercipi() {
        return percipi;
    }

    public Double getPercipivenda() {
        return percipivenda;
    }

    public Double getVlipiporkevenda() {
        return vlipiporkevenda;
    }

    public Double getVlipiporkg() {
        return vlipiporkg;
    }

    public Double getVlpauta() {
        return vlpauta;
    }

    public Double getVlpautaipivenda() {
        return vlpautaipivenda;
    }

    /**
     * The four flag getters use the is prefix, and the JSON adapter reads each flag through them
     * when writing.
     */
    public boolean isAplicaPercRedAliqIpi() {
        return aplicaPercRedAliqIpi;
    }

    public boolean isIsentostCozinhaIndustrial() {
        return isentostCozinhaIndustrial;
    }

    public boolean isPrecoFixado() {
        return precoFixado;
    }

    public boolean isVerificarSTRamoAtividade() {
        return verificarSTRamoAtividade;
    }

    //</editor-fold>

    public void setAplicaPercRedAliqIpi(boolean aplicaPercRedAliqIpi) {
        this.aplicaPercRedAliqIpi = aplicaPercRedAliqIpi;
    }

    public void setClassifcfiscal(String classifcfiscal) {
        this.classifcfiscal = classifcfiscal;
    }

    public void setCodGrupoICMS1(Integer codGrupoICMS1) {
        this.codGrupoICMS1 = codGrupoICMS1;
    }

    public void setCodGrupoICMS2(Integer codGrupoICMS2) {
        this.codGrupoICMS2 = codGrupoICMS2;
    }

    public void setCodGrupoProd(Integer codGrupoProd) {
        this.codGrupoProd = codGrupoProd;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setIsentostCozinhaIndustrial(boolean isentostCozinhaIndustrial) {
        this.isentostCozinhaIndustrial = isentostCozinhaIndustrial;
    }

    public void setPercDescCofins(Double percDescCofins) {
        this.percDescCofins = percDescCofins;
    }

    public void setPercDescPIS(Double percDescPIS) {
        this.percDescPIS = percDescPIS;
    }

    public void setPercdifaliquotas(Double percdifaliquotas) {
        this.percdifaliquotas = percdifaliquotas;
    }

    public void setPercipi(Double percipi) {
        this.percipi = percipi;
    }

    public void setPercipivenda(Double percipivenda) {
        this.percipivenda = percipivenda;
    }

    public void setPrecoFixado(boolean precoFixado) {
        this.precoFixado = precoFixado;
    }

    public void setVerificarSTRamoAtividade(boolean verificarSTRamoAtividade) {
        this.verificarSTRamoAtividade = verificarSTRamoAtividade;
    }

    public void setVlipiporkevenda(Double vlipiporkevenda) {
        this.vlipiporkevenda = vlipiporkevenda;
    }

    public void setVlipiporkg(Double vlipiporkg) {
        this.vlipiporkg = vlipiporkg;
    }

    public void setVlpauta(Double vlpauta) {
        this.vlpauta = vlpauta;
    }

    public void setVlpautaipivenda(Double vlpautaipivenda) {
        this.vlpautaipivenda = vlpautaipivenda;
    }

}
