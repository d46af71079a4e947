/*
 * Holds the cost figures of one order item: six nullable Double costs, where null means no value,
 * plus a primitive discount on the financial cost that defaults to 0.0. Its JSON adapter omits
 * null costs but always writes the discount.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoItemCustos extends EntityBase {

    private Double custoContabil;

    private Double custoFinanceiro;

    private Double custoFinanceiroTabela;

    /**
     * Both setCustoFinanceiroSemST and setCustoNFSemSt write this field, so whichever runs last
     * decides its value.
     */
    private Double custoFinanceiroSemST;

    private Double custoReal;

    private Double custoReposicao;

    /**
     * Because it is primitive, this field cannot be absent: when unset it reads back as 0.0, not
     * null, unlike the other cost fields.
     */
    private double valorDescontoCustoFinanceiro;

    public Double getCustoContabil() {
        return custoContabil;
    }

    public Double getCustoFinanceiro() {
        return custoFinanceiro;
    }

    public Double getCustoFinanceiroSemST() {
        return custoFinanceiroSemST;
    }

    public Double getCustoFinanceiroTabela() {
        return custoFinanceiroTabela;
    }

    public Double getCustoReal() {
        return custoReal;
    }

    public Double getCustoReposicao() {
        return custoReposicao;
    }

    public double getValorDescontoCustoFinanceiro() {
        return valorDescontoCustoFinanceiro;
    }

    public void setCustoContabil(Double custoContabil) {
        this.custoContabil = custoContabil;
    }

    public void setCustoFinanceiro(Double custoFinanceiro) {
        this.custoFinanceiro = custoFinanceiro;
    }

    public void setCustoFinanceiroSemST(Double custoFinanceiroSemST) {
        this.custoFinanceiroSemST = custoFinanceiroSemST;
    }

    public void setCustoFinanceiroTabela(Double custoFinanceiroTabela) {
        this.custoFinanceiroTabela = custoFinanceiroTabela;
    }

    // Same field as setCustoFinanceiroSemST.
    public void setCustoNFSemSt(Double custoFinanceiroSemST) {
        this.custoFinanceiroSemST = custoFinanceiroSemST;
    }

    public void setCustoReal(Double custoReal) {
        this.custoReal = custoReal;
    }

    public void setCustoReposicao(Double custoReposicao) {
        this.custoReposicao = custoReposicao;
    }

    public void setValorDescontoCustoFinanceiro(double valorDescontoCustoFinanceiro) {
        this.valorDescontoCustoFinanceiro = valorDescontoCustoFinanceiro;
    }
}
