/*
 * Holds a set of text, numeric, date and flag values as plain mutable properties, created through
 * a no-argument constructor and changed through one setter per field. Most properties are boxed
 * types so that null can mark a value that was never set. codcli and the primitive boolean flags
 * instead default to 0 or false. Boxed Boolean fields have both a getX and an isX accessor
 * returning the same field, while primitive booleans have only isX. ClienteParamTrib$TypeAdapter
 * builds instances through the empty constructor and setters, and serializes them through these
 * accessors, omitting null properties from its JSON.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * The class stores values only; equals, hashCode and toString are not overridden here.
 */
public class ClienteParamTrib extends EntityBase {
    /**
     * Primitive, so it is 0 until set and is written to JSON even when never assigned.
     */
    private int codcli;
    /**
     * Boxed Booleans have three states: null means not set. The JSON adapter leaves null ones out
     * rather than writing false.
     */
    private Boolean bloqueioSefaz;
    private Boolean repasse;
    private String codFilialNF;
    private Boolean utilizaIeSimplificada;
    private Boolean contribuinte;
    private Boolean calculast;
    /**
     * Numeric values that may be absent are boxed Doubles, so null stays distinct from 0.0.
     */
    private Double percdescisentoicms;
    private String tipodescisencao;
    private Boolean orgaoPubFederal;
    private Boolean orgaoPubEstadual;
    private Double ivaFonte;
    /**
     * Reachable through both getUsaIvaFonteDiferenciado and isUsaIvaFonteDiferenciado, but the
     * value is a String, not a flag.
     */
    private String usaIvaFonteDiferenciado;
    private String tipoEmpresa;
    private Boolean clienteFonteSt;
    private Boolean simplesNacional;
    private Boolean isentoDifAliquotas;
    private Boolean isentoIpi;
    private Boolean isentoIcms;
    private String tipoDocumento;
    private String suframa;
    private String isentoSuframa;
    /**
     * This is the only date property. Its JSON form depends on the Date adapter of the Gson
     * instance that serializes it.
     */
    private Date dtVencimentoSuframa;
    private Boolean usaDescontoIcms;
    /**
     * Primitive flags like this one default to false and have no null state, so the JSON adapter
     * always emits them; they have isX accessors only.
     */
    private boolean utilizaCalculoStMT;
    private Double percargatribmedia;
    private Double margemmva;
    private boolean participaFCP;
    private String tipoCustoTransferencia;
    private Double perAcresTransf;
    /**
     * Unlike codcli, this code is a boxed Integer and may be null.
     */
    private Integer codGrupoIcms;
    private boolean farmaciaPopular;
    private boolean cozinhaIndustrial;

    /**
     * Required by the JSON adapter, which creates an empty instance and then fills it through the
     * setters.
     */
    public ClienteParamTrib() {
    }

    /**
     * This accessor and isBloqueioSefaz below return the same field, so either name works; the
     * JSON adapter reads through the isX form.
     */
    public Boolean getBloqueioSefaz() {
        return bloqueioSefaz;
    }

    public Boolean getCalculast() {
        return calculast;
    }

    public Boolean getClienteFonteSt() {
        return clienteFonteSt;
    }
    
    public String getCodFilialNF() {
        return codFilialNF;
    }

    public Integer getCodGrupoIcms() {
        return codGrupoIcms;
    }

    /**
     * Returns a primitive, so an instance whose codcli was never set reports 0 rather than null.
     */
    public int getCodcli() {
        return codcli;
    }

    public Boolean getContribuinte() {
        return contribuinte;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * instance's value.
     */
    public Date getDtVencimentoSuframa() {
        return dtVencimentoSuframa;
    }

    public Boolean getIsentoDifAliquotas() {
        return isentoDifAliquotas;
    }

    public Boolean getIsentoIcms() {
        return isentoIcms;
    }

    public Boolean getIsentoIpi() {
        return isentoIpi;
    }

    /**
     * isentoSuframa is a String, so it has only this getX accessor and no isX form.
     */
    public String getIsentoSuframa() {
        return isentoSuframa;
    }

    public Double getIvaFonte() {
        return ivaFonte;
    }

    public Double getMargemmva() {
        return margemmva;
    }

    public Boolean getOrgaoPubEstadual() {
        return orgaoPubEstadual;
    }

    public Boolean getOrgaoPubFederal() {
        return orgaoPubFederal;
    }

    public Double getPerAcresTransf() {
        return perAcresTransf;
    }

    public Double getPercargatribmedia() {
        return percargatribmedia;
    }

    public Double getPercdescisentoicms() {
        return percdescisentoicms;
    }

    public Boolean getRepasse() {
        return repasse;
    }

    public Boolean getSimplesNacional() {
        return simplesNacional;
    }

    public String getSuframa() {
        return suframa;
    }

    public String getTipoCustoTransferencia() {
        return tipoCustoTransferencia;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public String getTipoEmpresa() {
        return tipoEmpresa;
    }

    public String getTipodescisencao() {
        return tipodescisencao;
    }

    public Boolean getUsaDescontoIcms() {
        return usaDescontoIcms;
    }

    public String getUsaIvaFonteDiferenciado() {
        return usaIvaFonteDiferenciado;
    }

    public Boolean getUtilizaIeSimplificada() {
        return utilizaIeSimplificada;
    }

    /**
     * The isX accessors from here on duplicate the getX ones above for each boxed Boolean field.
     * When the field is null they return null, so unboxing the result into a primitive boolean
     * throws NullPointerException.
     */
    public Boolean isBloqueioSefaz() {
        return bloqueioSefaz;
    }

    public Boolean isCalculast() {
        return calculast;
    }

    public Boolean isClienteFonteSt() {
        return clienteFonteSt;
    }

    public Boolean isContribuinte() {
        return contribuinte;
    }

    /**
     * Primitive flags such as this one have only an isX accessor, with no getX counterpart.
     */
    public boolean isCozinhaIndustrial() {
        return cozinhaIndustrial;
    }

    public boolean isFarmaciaPopular() {
        return farmaciaPopular;
    }

    public Boolean isIsentoDifAliquotas() {
        return isentoDifAliquotas;
    }

    public Boolean isIsentoIcms() {
        return isentoIcms;
    }

    public Boolean isIsentoIpi() {
        return isentoIpi;
    }

    public Boolean isOrgaoPubEstadual() {
        return orgaoPubEstadual;
    }

    public Boolean isOrgaoPubFederal() {
        return orgaoPubFederal;
    }

    public boolean isParticipaFCP() {
        return participaFCP;
    }

    public Boolean isRepasse() {
        return repasse;
    }

    public Boolean isSimplesNacional() {
        return simplesNacional;
    }

    public Boolean isUsaDescontoIcms() {
        return usaDescontoIcms;
    }

    /**
     * Returns the String field under an isX name, while the JSON adapter's write uses the getX
     * form.
     */
    public String isUsaIvaFonteDiferenciado() {
        return usaIvaFonteDiferenciado;
    }

    public boolean isUtilizaCalculoStMT() {
        return utilizaCalculoStMT;
    }

    public Boolean isUtilizaIeSimplificada() {
        return utilizaIeSimplificada;
    }
    
    

    /**
     * Setters store the argument exactly as given, with no checks, so passing null to any boxed
     * property clears it.
     */
    public void setBloqueioSefaz(Boolean bloqueioSefaz) {
        this.bloqueioSefaz = bloqueioSefaz;
    }

    public void setCalculast(Boolean calculast) {
        this.calculast = calculast;
    }

    public void setClienteFonteSt(Boolean clienteFonteSt) {
        this.clienteFonteSt = clienteFonteSt;
    }

    public void setCodFilialNF(String codFilialNF) {
        this.codFilialNF = codFilialNF;
    }

    public void setCodGrupoIcms(Integer codGrupoIcms) {
        this.codGrupoIcms = codGrupoIcms;
    }

    /**
     * Takes a primitive int, so codcli cannot be cleared to null the way the boxed properties can.
     */
    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setContribuinte(Boolean contribuinte) {
        this.contribuinte = contribuinte;
    }

    public void setCozinhaIndustrial(boolean cozinhaIndustrial) {
        this.cozinhaIndustrial = cozinhaIndustrial;
    }

    /**
     * Keeps a reference to the caller's Date rather than a copy.
     */
    public void setDtVencimentoSuframa(Date dtVencimentoSuframa) {
        this.dtVencimentoSuframa = dtVencimentoSuframa;
    }

    public void setFarmaciaPopular(boolean farmaciaPopular) {
        this.farmaciaPopular = farmaciaPopular;
    }

    public void setIsentoDifAliquotas(Boolean isentoDifAliquotas) {
        this.isentoDifAliquotas = isentoDifAliquotas;
    }

    public void setIsentoIcms(Boolean isentoIcms) {
        this.isentoIcms = isentoIcms;
    }

    public void setIsentoIpi(Boolean isentoIpi) {
        this.isentoIpi = isentoIpi;
    }

    public void setIsentoSuframa(String isentoSuframa) {
        this.isentoSuframa = isentoSuframa;
    }

    public void setIvaFonte(Double ivaFonte) {
        this.ivaFonte = ivaFonte;
    }

    public void setMargemmva(Double margemmva) {
        this.margemmva = margemmva;
    }

    public void setOrgaoPubEstadual(Boolean orgaoPubEstadual) {
        this.orgaoPubEstadual = orgaoPubEstadual;
    }

    public void setOrgaoPubFederal(Boolean orgaoPubFederal) {
        this.orgaoPubFederal = orgaoPubFederal;
    }

    public void setParticipaFCP(boolean participaFCP) {
        this.participaFCP = participaFCP;
    }

    public void setPerAcresTransf(Double perAcresTransf) {
        this.perAcresTransf = perAcresTransf;
    }

    public void setPercargatribmedia(Double percargatribmedia) {
        this.percargatribmedia = percargatribmedia;
    }

    public void setPercdescisentoicms(Double percdescisentoicms) {
        this.percdescisentoicms = percdescisentoicms;
    }

    public void setRepasse(Boolean repasse) {
        this.repasse = repasse;
    }

    public void setSimplesNacional(Boolean simplesNacional) {
        this.simplesNacional = simplesNacional;
    }

    public void setSuframa(String suframa) {
        this.suframa = suframa;
    }

    public void setTipoCustoTransferencia(String tipoCustoTransferencia) {
        this.tipoCustoTransferencia = tipoCustoTransferencia;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public void setTipoEmpresa(String tipoEmpresa) {
        this.tipoEmpresa = tipoEmpresa;
    }

    public void setTipodescisencao(String tipodescisencao) {
        this.tipodescisencao = tipodescisencao;
    }

    public void setUsaDescontoIcms(Boolean usaDescontoIcms) {
        this.usaDescontoIcms = usaDescontoIcms;
    }

    public void setUsaIvaFonteDiferenciado(String usaIvaFonteDiferenciado) {
        this.usaIvaFonteDiferenciado = usaIvaFonteDiferenciado;
    }

    public void setUtilizaCalculoStMT(boolean utilizaCalculoStMT) {
        this.utilizaCalculoStMT = utilizaCalculoStMT;
    }

    public void setUtilizaIeSimplificada(Boolean utilizaIeSimplificada) {
        this.utilizaIeSimplificada = utilizaIeSimplificada;
    }
}
