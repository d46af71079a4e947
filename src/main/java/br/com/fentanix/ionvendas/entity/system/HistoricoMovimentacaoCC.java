/*
 * Holds one line of a current-account movement history: which seller and when, an optional order
 * number, product and supplier, a text description, the balance before and after the movement, and
 * a sequence number. It is a plain holder with no logic; callers fill it and read it back through
 * getters and setters.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class HistoricoMovimentacaoCC extends EntityBase {


    /**
     * codFornecedor, codProd and numPed are boxed and start null, so code reading them must check
     * before unboxing. codVendedor, the balances and sequencia are primitives that default to
     * zero.
     */
    private Integer codFornecedor;
    private Integer codProd;
    private int codVendedor;
    private Date data;
    private String descricaoProd;
    private String fornecedor;
    private String historico;
    private Long numPed;
    private double saldoAnterior;
    private double saldoAtual;
    /**
     * Defaults to 0, and nothing here keeps it unique or ordered; callers must set it.
     */
    private int sequencia;

    public Integer getCodFornecedor() {
        return codFornecedor;
    }

    public Integer getCodProd() {
        return codProd;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public Date getData() {
        return data;
    }

    public String getDescricaoProd() {
        return descricaoProd;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public String getHistorico() {
        return historico;
    }

    public Long getNumPed() {
        return numPed;
    }

    public double getSaldoAnterior() {
        return saldoAnterior;
    }

    public double getSaldoAtual() {
        return saldoAtual;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setCodFornecedor(Integer codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setCodProd(Integer codProd) {
        this.codProd = codProd;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setDescricaoProd(String descricaoProd) {
        this.descricaoProd = descricaoProd;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public void setNumPed(Long numPed) {
        this.numPed = numPed;
    }

    public void setSaldoAnterior(double saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }

    public void setSaldoAtual(double saldoAtual) {
        this.saldoAtual = saldoAtual;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }
}
