/*
 * Holds the values that TributacaoCbs$TypeAdapter reads and writes, as plain mutable fields with
 * getters and setters. Every field except codCbs is a wrapper or reference type, so null stands
 * for "not set", and no setter checks its argument. The flags consumidorFinal, contribuinte and
 * orgaoPublico each have both a get and an is accessor that return the same field.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class TributacaoCbs extends EntityBase
{
    /**
     * Primitive, so a new instance starts at 0 and the field can never be null; the adapter always
     * emits it.
     */
    private int codCbs;

    private String codFilial;

    private String codNcm;

    private Integer codProd;

    private String codUf;

    private Integer codCidade;

    private Integer tipoVenda;

    /**
     * Nullable, and no range is enforced here, so any number the JSON carries is kept unchanged,
     * negative values included.
     */
    private Double percAliqCbs;

    private Double percRedAliqCbs;

    private String formulaId;

    private String codCnae;

    private String tipoEmpresa;

    private Boolean consumidorFinal;

    private String tipoPessoa;

    private Boolean contribuinte;

    private Boolean orgaoPublico;

    private String tipoMerc;

    private String cst;

    /**
     * Stored by reference, as dtFim is. The setter does not copy, so mutating the Date passed in
     * also changes this entity.
     */
    private Date dtInicio;

    private Date dtFim;

    public int getCodCbs() {
        return codCbs;
    }

    public Integer getCodCidade() {
        return codCidade;
    }

    public String getCodCnae() {
        return codCnae;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public String getCodNcm() {
        return codNcm;
    }

    public Integer getCodProd() {
        return codProd;
    }

    public String getCodUf() {
        return codUf;
    }

    public Boolean getConsumidorFinal() {
        return consumidorFinal;
    }

    public Boolean getContribuinte() {
        return contribuinte;
    }

    public String getCst() {
        return cst;
    }

    public Date getDtFim() {
        return dtFim;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public String getFormulaId() {
        return formulaId;
    }

    public Boolean getOrgaoPublico() {
        return orgaoPublico;
    }

    public Double getPercAliqCbs() {
        return percAliqCbs;
    }

    public Double getPercRedAliqCbs() {
        return percRedAliqCbs;
    }

    public String getTipoEmpresa() {
        return tipoEmpresa;
    }

    public String getTipoMerc() {
        return tipoMerc;
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public Integer getTipoVenda() {
        return tipoVenda;
    }

    /**
     * Returns the same Boolean as getConsumidorFinal, which can be null; unboxing it into a
     * boolean without a check throws NullPointerException.
     */
    public Boolean isConsumidorFinal() {
        return consumidorFinal;
    }

    public Boolean isContribuinte() {
        return contribuinte;
    }

    public Boolean isOrgaoPublico() {
        return orgaoPublico;
    }

    /**
     * Accepts any int without validation, including 0, which a freshly built instance already
     * holds.
     */
    public void setCodCbs(int codCbs) {
        this.codCbs = codCbs;
    }

    public void setCodCidade(Integer codCidade) {
        this.codCidade = codCidade;
    }

    public void setCodCnae(String codCnae) {
        this.codCnae = codCnae;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodNcm(String codNcm) {
        this.codNcm = codNcm;
    }

    public void setCodProd(Integer codProd) {
        this.codProd = codProd;
    }

    public void setCodUf(String codUf) {
        this.codUf = codUf;
    }

    public void setConsumidorFinal(Boolean consumidorFinal) {
        this.consumidorFinal = consumidorFinal;
    }

    public void setContribuinte(Boolean contribuinte) {
        this.contribuinte = contribuinte;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public void setDtFim(Date dtFim) {
        this.dtFim = dtFim;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public void setFormulaId(String formulaId) {
        this.formulaId = formulaId;
    }

    public void setOrgaoPublico(Boolean orgaoPublico) {
        this.orgaoPublico = orgaoPublico;
    }

    public void setPercAliqCbs(Double percAliqCbs) {
        this.percAliqCbs = percAliqCbs;
    }

    public void setPercRedAliqCbs(Double percRedAliqCbs) {
        this.percRedAliqCbs = percRedAliqCbs;
    }

    public void setTipoEmpresa(String tipoEmpresa) {
        this.tipoEmpresa = tipoEmpresa;
    }

    public void setTipoMerc(String tipoMerc) {
        this.tipoMerc = tipoMerc;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public void setTipoVenda(Integer tipoVenda) {
        this.tipoVenda = tipoVenda;
    }
}
