/*
 * Plain value holder for an order's balance figures: an order identifier and six double amounts,
 * filled and read through these accessors by PedidoSaldoRCAPrev$TypeAdapter.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Informações relativas aos saldos de um Pedido
 */
public class PedidoSaldoRCAPrev extends EntityBase {
    /**
     * The only reference field. It stays null until set, and the adapter then leaves its key out
     * of the JSON.
     */
    private String pedidoID;
    /**
     * The amounts are primitives, so an unset amount reads as 0 and cannot be told apart from a
     * real zero after a round trip.
     */
    private double precoBaseCC;
    private double precoBaseCCBonificacao;
    private double precoVenda;
    private double precoVendaBonificacao;
    /**
     * Has its own JSON key in the adapter and is read and written the same way as the other
     * amounts.
     */
    private double precoVendaSemImpostos;
    private double saldoContaCorrente;

    public String getPedidoID() {
        return pedidoID;
    }

    public double getPrecoBaseCC() {
        return precoBaseCC;
    }

    public double getPrecoBaseCCBonificacao() {
        return precoBaseCCBonificacao;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    public double getPrecoVendaBonificacao() {
        return precoVendaBonificacao;
    }

    public double getPrecoVendaSemImpostos() {
        return precoVendaSemImpostos;
    }

    public double getSaldoContaCorrente() {
        return saldoContaCorrente;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setPrecoBaseCC(double precoBaseCC) {
        this.precoBaseCC = precoBaseCC;
    }

    public void setPrecoBaseCCBonificacao(double precoBaseCCBonificacao) {
        this.precoBaseCCBonificacao = precoBaseCCBonificacao;
    }

    public void setPrecoVenda(double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setPrecoVendaBonificacao(double precoVendaBonificacao) {
        this.precoVendaBonificacao = precoVendaBonificacao;
    }

    public void setPrecoVendaSemImpostos(double precoVendaSemImpostos) {
        this.precoVendaSemImpostos = precoVendaSemImpostos;
    }

    public void setSaldoContaCorrente(double saldoContaCorrente) {
        this.saldoContaCorrente = saldoContaCorrente;
    }
}
