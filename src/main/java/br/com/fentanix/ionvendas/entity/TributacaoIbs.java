/*
 * Mutable record of codes, percentages, flags and a start and end date, accessed only through
 * plain getters and setters that do no validation and derive no values. Every field except codIbs
 * has a wrapper type, so null means not set. The JSON adapter for this class relies on that to
 * omit keys on write and to leave untouched fields null on read. No constructor is declared, so
 * the implicit no-argument one is what the adapter uses to create instances.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class TributacaoIbs extends EntityBase {

    /**
     * The order of the field declarations has no effect on JSON key order, which the adapter fixes
     * independently.
     */
    private String codUf;
    private Boolean consumidorFinal;
    private Double percRedAliqIbsUf;
    private Boolean orgaoPublico;
    private String tipoMerc;
    private Double percAliqIbsMun;
    private Integer codProd;
    private String cst;
    private Double percAliqIbsUf;
    private Double percAliqIbs;
    private Boolean contribuinte;
    private String tipoPessoa;
    private Integer codCidade;
    /**
     * A primitive int, so it is 0 until set and can never be null; it is the only property the
     * adapter writes unconditionally.
     */
    private int codIbs;
    private Double percRedAliqIbsMun;
    private String codCnae;
    private String formulaId;
    private String codNcm;
    /**
     * dtFim and dtInicio hold Date objects by reference. A Date passed to a setter, or obtained
     * from a getter, is the same object the bean keeps, so changing it changes the bean.
     */
    private Date dtFim;
    private String tipoEmpresa;
    private Double percRedAliqIbs;
    private String codFilial;
    private Integer tipoVenda;
    private Date dtInicio;

    public Integer getCodCidade() {
        return codCidade;
    }

    public String getCodCnae() {
        return codCnae;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodIbs() {
        return codIbs;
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

    /**
     * getConsumidorFinal and isConsumidorFinal return the same field. The same holds for the
     * contribuinte and orgaoPublico pairs, and the adapter uses the is-prefixed forms.
     */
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

    public Double getPercAliqIbs() {
        return percAliqIbs;
    }

    public Double getPercAliqIbsMun() {
        return percAliqIbsMun;
    }

    public Double getPercAliqIbsUf() {
        return percAliqIbsUf;
    }

    public Double getPercRedAliqIbs() {
        return percRedAliqIbs;
    }

    public Double getPercRedAliqIbsMun() {
        return percRedAliqIbsMun;
    }

    public Double getPercRedAliqIbsUf() {
        return percRedAliqIbsUf;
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
     * May return null when the property is unset, so unboxing the result into a boolean then
     * throws NullPointerException.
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
     * Each setter stores its argument as given, including null, with no range or format check.
     */
    public void setCodCidade(Integer codCidade) {
        this.codCidade = codCidade;
    }

    public void setCodCnae(String codCnae) {
        this.codCnae = codCnae;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    /**
     * Because this setter takes an int, codIbs can only be reset to a number such as 0, never to
     * null like the other properties.
     */
    public void setCodIbs(int codIbs) {
        this.codIbs = codIbs;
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

    /**
     * dtInicio and dtFim are set independently; nothing here checks that the start comes before
     * the end.
     */
    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public void setFormulaId(String formulaId) {
        this.formulaId = formulaId;
    }

    public void setOrgaoPublico(Boolean orgaoPublico) {
        this.orgaoPublico = orgaoPublico;
    }

    public void setPercAliqIbs(Double percAliqIbs) {
        this.percAliqIbs = percAliqIbs;
    }

    public void setPercAliqIbsMun(Double percAliqIbsMun) {
        this.percAliqIbsMun = percAliqIbsMun;
    }

    public void setPercAliqIbsUf(Double percAliqIbsUf) {
        this.percAliqIbsUf = percAliqIbsUf;
    }

    public void setPercRedAliqIbs(Double percRedAliqIbs) {
        this.percRedAliqIbs = percRedAliqIbs;
    }

    public void setPercRedAliqIbsMun(Double percRedAliqIbsMun) {
        this.percRedAliqIbsMun = percRedAliqIbsMun;
    }

    public void setPercRedAliqIbsUf(Double percRedAliqIbsUf) {
        this.percRedAliqIbsUf = percRedAliqIbsUf;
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
