/*
 * Extends Politica with seven plain properties (codfilial, codsupervisor, descricao, observacao,
 * quantidade, vlMin and vlMax), read and set through getters and setters.
 * CampanhaBrinde$TypeAdapter reads and writes them alongside the inherited fields.
 */
package br.com.fentanix.ionvendas.entity;

public class CampanhaBrinde extends Politica {

    private String codfilial;
    private Integer codsupervisor;
    private String descricao;
    private String observacao;
    /**
     * quantidade, vlMin and vlMax are primitives that default to 0 and cannot be null, which is
     * why the adapter always writes them. Nothing here ties vlMin to vlMax.
     */
    private int quantidade;
    private double vlMax;
    private double vlMin;

    public CampanhaBrinde() {
    }

    public String getCodfilial() {
        return codfilial;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public Integer getCodsupervisor() {
        return codsupervisor;
    }

    public void setCodsupervisor(Integer codsupervisor) {
        this.codsupervisor = codsupervisor;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public double getVlMax() {
        return vlMax;
    }

    public void setVlMax(double vlMax) {
        this.vlMax = vlMax;
    }

    public double getVlMin() {
        return vlMin;
    }

    public void setVlMin(double vlMin) {
        this.vlMin = vlMin;
    }

}
