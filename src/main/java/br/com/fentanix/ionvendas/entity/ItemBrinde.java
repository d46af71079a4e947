/*
 * Holds the data of one ItemBrinde: product and packaging codes, description, unit, quantities,
 * stock, prices, faixa, status flags and an optional linked Produto. It joins generic entity
 * handling through EntityProtocol, which answers with the product code, and EntityDescription,
 * which answers with descricao. The boxed fields stay null until set, while the int, double and
 * boolean fields default to zero or false.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class ItemBrinde extends EntityBase implements EntityProtocol, EntityDescription {

    /**
     * Boxed Boolean, so isChecarmultiplovendabnf can return null. Using it directly in a condition
     * while it is unset throws NullPointerException on unboxing.
     */
    private Boolean checarmultiplovendabnf;
    private Double multiplo;
    private String descricao;
    private boolean itemAtivo;
    private Double quantidadeInformada;
    private Double quantidadeHistorico;
    private Double qtunit;
    private Double estoque;
    private int codBrinde;
    private String unidade;
    private String codembalagem;
    private int codprod;
    private boolean aceitaVendaFracao;
    private Integer faixa;
    private String status;
    private Double precoVendaBase;
    /**
     * Primitive, unlike precoVendaBase, so it reads 0.0 rather than null before being set.
     */
    private double precoVenda;
    private Produto produto;

    public int getCodBrinde() {
        return codBrinde;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public int getCodprod() {
        return codprod;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String getDescription() {
        // Returns the same value as getDescricao, exposed under the EntityDescription contract.
        return getDescricao();
    }

    public Double getEstoque() {
        return estoque;
    }

    public Integer getFaixa() {
        return faixa;
    }

    public Double getMultiplo() {
        return multiplo;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    public Double getPrecoVendaBase() {
        return precoVendaBase;
    }

    public Produto getProduto() {
        return produto;
    }

    @Override
    public Object getProtocolCode() {
        // Identifies the item by codprod, boxed as an Integer, not by codBrinde.
        return getCodprod();
    }

    public Double getQtunit() {
        return qtunit;
    }

    public Double getQuantidadeHistorico() {
        return quantidadeHistorico;
    }

    public Double getQuantidadeInformada() {
        // Gives 0 when no quantity was set, so callers can do arithmetic without a null check. The
        // field itself still stays null.
        return quantidadeInformada == null ? 0d : quantidadeInformada;
    }

    public String getStatus() {
        return status;
    }

    public String getUnidade() {
        return unidade;
    }

    public boolean isAceitaVendaFracao() {
        return aceitaVendaFracao;
    }

    public Boolean isChecarmultiplovendabnf() {
        return checarmultiplovendabnf;
    }

    public boolean isItemAtivo() {
        return itemAtivo;
    }

    public void setAceitaVendaFracao(boolean aceitaVendaFracao) {
        this.aceitaVendaFracao = aceitaVendaFracao;
    }

    public void setChecarmultiplovendabnf(Boolean checarmultiplovendabnf) {
        this.checarmultiplovendabnf = checarmultiplovendabnf;
    }

    public void setCodBrinde(int codBrinde) {
        this.codBrinde = codBrinde;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEstoque(Double estoque) {
        this.estoque = estoque;
    }

    public void setFaixa(Integer faixa) {
        this.faixa = faixa;
    }

    public void setItemAtivo(boolean itemAtivo) {
        this.itemAtivo = itemAtivo;
    }

    public void setMultiplo(Double multiplo) {
        this.multiplo = multiplo;
    }

    public void setPrecoVenda(double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setPrecoVendaBase(Double precoVendaBase) {
        this.precoVendaBase = precoVendaBase;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setQtunit(Double qtunit) {
        this.qtunit = qtunit;
    }

    public void setQuantidadeHistorico(Double quantidadeHistorico) {
        this.quantidadeHistorico = quantidadeHistorico;
    }

    public void setQuantidadeInformada(Double quantidadeInformada) {
        this.quantidadeInformada = quantidadeInformada;
    }

    public void setStatus(String statusBonificado) {
        this.status = statusBonificado;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    @Override
    public EntityProperty getProperty(String name) {
        // Answers null for every name, so no property of this entity is found by name.
        return null;
    }
}
