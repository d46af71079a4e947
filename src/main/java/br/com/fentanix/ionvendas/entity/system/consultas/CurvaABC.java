/*
 * Holds the ranking values shared by every row of one curve query result, while each subclass adds
 * the fields that identify one kind of entity and returns its integer kind code from getTipoCurva,
 * so callers can tell rows apart without instanceof. Nothing is derived here: rank, share, sales
 * values and variations are all set from outside.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public abstract class CurvaABC extends EntityBase {

    /**
     * Kind codes that getTipoCurva implementations return; a new kind needs a value not already
     * listed.
     */
    public static final int CURVA_ABC_CLIENTES = 0;
    public static final int CURVA_ABC_FORNECEDORES = 1;
    public static final int CURVA_ABC_DEPARTAMENTOS = 2;
    public static final int CURVA_ABC_SECOES = 3;
    public static final int CURVA_ABC_PRODUTOS = 4;
    public static final int CURVA_ABC_PRACAS = 5;
    public static final int CURVA_ABC_MARCAS = 6;

    private double percentualRepresentatividade;
    private int rank;
    /**
     * Boxed, unlike rank, so it can hold null; callers must check it before unboxing or get a
     * NullPointerException.
     */
    private Integer rankAnterior;
    private double valorVendaFaturada;
    private double valorVendaFaturadaAnterior;
    /**
     * variacaoFaturamento and variacaoRank are boxed too and stay null until set, while the double
     * fields above default to 0.
     */
    private Double variacaoFaturamento;
    private Integer variacaoRank;

    public double getPercentualRepresentatividade() {
        return percentualRepresentatividade;
    }

    public int getRank() {
        return rank;
    }

    public Integer getRankAnterior() {
        return rankAnterior;
    }

    public double getValorVendaFaturada() {
        return valorVendaFaturada;
    }

    public double getValorVendaFaturadaAnterior() {
        return valorVendaFaturadaAnterior;
    }

    public Double getVariacaoFaturamento() {
        return variacaoFaturamento;
    }

    public Integer getVariacaoRank() {
        return variacaoRank;
    }

    public void setPercentualRepresentatividade(double percentualRepresentatividade) {
        this.percentualRepresentatividade = percentualRepresentatividade;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankAnterior(Integer rankAnterior) {
        this.rankAnterior = rankAnterior;
    }

    public void setValorVendaFaturada(double valorVendaFaturada) {
        this.valorVendaFaturada = valorVendaFaturada;
    }

    public void setValorVendaFaturadaAnterior(double valorVendaFaturadaAnterior) {
        this.valorVendaFaturadaAnterior = valorVendaFaturadaAnterior;
    }

    public void setVariacaoFaturamento(Double variacaoFaturamento) {
        this.variacaoFaturamento = variacaoFaturamento;
    }

    public void setVariacaoRank(Integer variacaoRank) {
        this.variacaoRank = variacaoRank;
    }

    public abstract int getTipoCurva();
}
