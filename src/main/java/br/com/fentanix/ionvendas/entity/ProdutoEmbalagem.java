package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * Embalagem de venda de um produto: unidade, fator e preços da embalagem.
 */
public class ProdutoEmbalagem extends EntityBase {

    private String codfilial;
    private String codembalagem;
    private int codprod;
    private String embalagem;
    private String unidade;
    private Double fator;
    private Double qtunit;
    private Double pVenda;
    private Double poferta;
    private Double pvendaatac;
    private Double pofertaatac;
    private Double qtmaxvenda;
    private Boolean permitemultiplicacao;
    private Boolean permitevendaatacado;
    private String tipoembalagem;
    private Double fatorPreco;
    private Date dtofertaini;
    private Date dtofertafim;
    private Date dtofertaatacini;
    private Date dtofertaatacfim;
    private Double qtMinimaAtacado;
    private Double qtMinVenda;
    private String origemPed;
    private boolean frios;

    public ProdutoEmbalagem() {
    }

    public String getCodfilial() {
        return codfilial;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public int getCodprod() {
        return codprod;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public String getUnidade() {
        return unidade;
    }

    public Double getFator() {
        return fator;
    }

    public Double getQtunit() {
        return qtunit;
    }

    public Double getPVenda() {
        return pVenda;
    }

    public Double getPoferta() {
        return poferta;
    }

    public Double getPvendaatac() {
        return pvendaatac;
    }

    public Double getPofertaatac() {
        return pofertaatac;
    }

    public Double getQtmaxvenda() {
        return qtmaxvenda;
    }

    public Boolean getPermitemultiplicacao() {
        return permitemultiplicacao;
    }

    public Boolean getPermitevendaatacado() {
        return permitevendaatacado;
    }

    public String getTipoembalagem() {
        return tipoembalagem;
    }

    public Double getFatorPreco() {
        return fatorPreco;
    }

    public Date getDtofertaini() {
        return dtofertaini;
    }

    public Date getDtofertafim() {
        return dtofertafim;
    }

    public Date getDtofertaatacini() {
        return dtofertaatacini;
    }

    public Date getDtofertaatacfim() {
        return dtofertaatacfim;
    }

    public Double getQtMinimaAtacado() {
        return qtMinimaAtacado;
    }

    public Double getQtMinVenda() {
        return qtMinVenda;
    }

    public String getOrigemPed() {
        return origemPed;
    }

    public boolean isFrios() {
        return frios;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public void setFator(double fator) {
        this.fator = fator;
    }

    public void setQtunit(Double qtunit) {
        this.qtunit = qtunit;
    }

    public void setQtunit(double qtunit) {
        this.qtunit = qtunit;
    }

    public void setPVenda(Double pVenda) {
        this.pVenda = pVenda;
    }

    public void setPoferta(Double poferta) {
        this.poferta = poferta;
    }

    public void setPvendaatac(Double pvendaatac) {
        this.pvendaatac = pvendaatac;
    }

    public void setPofertaatac(Double pofertaatac) {
        this.pofertaatac = pofertaatac;
    }

    public void setQtmaxvenda(Double qtmaxvenda) {
        this.qtmaxvenda = qtmaxvenda;
    }

    public void setPermitemultiplicacao(Boolean permitemultiplicacao) {
        this.permitemultiplicacao = permitemultiplicacao;
    }

    public void setPermitevendaatacado(Boolean permitevendaatacado) {
        this.permitevendaatacado = permitevendaatacado;
    }

    public void setTipoembalagem(String tipoembalagem) {
        this.tipoembalagem = tipoembalagem;
    }

    public void setFatorPreco(Double fatorPreco) {
        this.fatorPreco = fatorPreco;
    }

    public void setFatorPreco(double fatorPreco) {
        this.fatorPreco = fatorPreco;
    }

    public void setDtofertaini(Date dtofertaini) {
        this.dtofertaini = dtofertaini;
    }

    public void setDtofertafim(Date dtofertafim) {
        this.dtofertafim = dtofertafim;
    }

    public void setDtofertaatacini(Date dtofertaatacini) {
        this.dtofertaatacini = dtofertaatacini;
    }

    public void setDtofertaatacfim(Date dtofertaatacfim) {
        this.dtofertaatacfim = dtofertaatacfim;
    }

    public void setQtMinimaAtacado(Double qtMinimaAtacado) {
        this.qtMinimaAtacado = qtMinimaAtacado;
    }

    public void setQtMinimaAtacado(double qtMinimaAtacado) {
        this.qtMinimaAtacado = qtMinimaAtacado;
    }

    public void setQtMinVenda(Double qtMinVenda) {
        this.qtMinVenda = qtMinVenda;
    }

    public void setOrigemPed(String origemPed) {
        this.origemPed = origemPed;
    }

    public void setFrios(boolean frios) {
        this.frios = frios;
    }

    /**
     * Shown by the packaging spinner: its code and description, as the packaging is shown elsewhere.
     */
    @Override
    public String toString() {
        return codembalagem + " - " + embalagem;
    }
}
