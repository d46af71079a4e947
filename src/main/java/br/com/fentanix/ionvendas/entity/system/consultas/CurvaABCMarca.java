package br.com.fentanix.ionvendas.entity.system.consultas;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Marca na curva ABC de vendas: posição e valores faturados no período e no anterior.
 */
public class CurvaABCMarca extends EntityBase {

    private int codMarca;
    private String marca;
    private int rank;
    private double valorVendaFaturada;
    private double valorVendaFaturadaAnterior;

    public CurvaABCMarca() {
    }

    public int getCodMarca() {
        return codMarca;
    }

    public String getMarca() {
        return marca;
    }

    public int getRank() {
        return rank;
    }

    public double getValorVendaFaturada() {
        return valorVendaFaturada;
    }

    public double getValorVendaFaturadaAnterior() {
        return valorVendaFaturadaAnterior;
    }

    public void setCodMarca(int codMarca) {
        this.codMarca = codMarca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setValorVendaFaturada(double valorVendaFaturada) {
        this.valorVendaFaturada = valorVendaFaturada;
    }

    public void setValorVendaFaturadaAnterior(double valorVendaFaturadaAnterior) {
        this.valorVendaFaturadaAnterior = valorVendaFaturadaAnterior;
    }
}
