package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * Autorização de venda (desconto, preço ou plano de pagamento liberado para o vendedor, cliente ou produto).
 */
public class AutorizacaoVenda extends EntityBase {

    private long numautorizacao;
    private Date dtautorizacao;
    private Integer codvendedor;
    private Integer codcli;
    private Integer codprod;
    private Integer codplpag;
    private Integer numregiao;
    private String codfilial;
    private double percdescautorizado;
    private Boolean statusutilizacao;
    private Double pvendaatual;
    private Double iniciointervalo;
    private Double fimintervalo;
    private String basedebcredvendedor;
    private Boolean afetapercdesconto;
    private float perccomissao;
    private Boolean apenasplpagmaximo;
    private Integer numDias;

    public AutorizacaoVenda() {
    }

    public long getNumautorizacao() {
        return numautorizacao;
    }

    public Date getDtautorizacao() {
        return dtautorizacao;
    }

    public Integer getCodvendedor() {
        return codvendedor;
    }

    public Integer getCodcli() {
        return codcli;
    }

    public Integer getCodprod() {
        return codprod;
    }

    public Integer getCodplpag() {
        return codplpag;
    }

    public Integer getNumregiao() {
        return numregiao;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public double getPercdescautorizado() {
        return percdescautorizado;
    }

    public Boolean getStatusutilizacao() {
        return statusutilizacao;
    }

    public Double getPvendaatual() {
        return pvendaatual;
    }

    public Double getIniciointervalo() {
        return iniciointervalo;
    }

    public Double getFimintervalo() {
        return fimintervalo;
    }

    public String getBasedebcredvendedor() {
        return basedebcredvendedor;
    }

    public Boolean getAfetapercdesconto() {
        return afetapercdesconto;
    }

    public float getPerccomissao() {
        return perccomissao;
    }

    public Boolean getApenasplpagmaximo() {
        return apenasplpagmaximo;
    }

    public Integer getNumDias() {
        return numDias;
    }

    public void setNumautorizacao(long numautorizacao) {
        this.numautorizacao = numautorizacao;
    }

    public void setDtautorizacao(Date dtautorizacao) {
        this.dtautorizacao = dtautorizacao;
    }

    public void setCodvendedor(Integer codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setCodcli(Integer codcli) {
        this.codcli = codcli;
    }

    public void setCodprod(Integer codprod) {
        this.codprod = codprod;
    }

    public void setCodplpag(Integer codplpag) {
        this.codplpag = codplpag;
    }

    public void setNumregiao(Integer numregiao) {
        this.numregiao = numregiao;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setPercdescautorizado(double percdescautorizado) {
        this.percdescautorizado = percdescautorizado;
    }

    public void setStatusutilizacao(Boolean statusutilizacao) {
        this.statusutilizacao = statusutilizacao;
    }

    public void setPvendaatual(Double pvendaatual) {
        this.pvendaatual = pvendaatual;
    }

    public void setIniciointervalo(Double iniciointervalo) {
        this.iniciointervalo = iniciointervalo;
    }

    public void setFimintervalo(Double fimintervalo) {
        this.fimintervalo = fimintervalo;
    }

    public void setBasedebcredvendedor(String basedebcredvendedor) {
        this.basedebcredvendedor = basedebcredvendedor;
    }

    public void setAfetapercdesconto(Boolean afetapercdesconto) {
        this.afetapercdesconto = afetapercdesconto;
    }

    public void setPerccomissao(float perccomissao) {
        this.perccomissao = perccomissao;
    }

    public void setApenasplpagmaximo(Boolean apenasplpagmaximo) {
        this.apenasplpagmaximo = apenasplpagmaximo;
    }

    public void setNumDias(Integer numDias) {
        this.numDias = numDias;
    }
}
