/*
 * Holds one supplier's pricing and balance figures: a supplier code and name plus six double
 * amounts. PedidoSaldoFornec$TypeAdapter reads and writes them under the same property names, and
 * toString builds a display text from the code and name.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoSaldoFornec extends EntityBase {
    /**
     * Zero also means "no code" in toString, which then prints only the name.
     */
    private int codFornecedor;
    private String fornecedor;
    /**
     * The amounts are primitives, so an unset one reads as 0 and cannot be told apart from a real
     * zero.
     */
    private double precoBaseCC;
    private double precoBaseCCBonificacao;
    private double precoVenda;
    private double precoVendaBonificacao;
    private double saldo;
    private double saldoContaCorrente;

    public int getCodFornecedor() {
        return codFornecedor;
    }

    public String getFornecedor() {
        return fornecedor;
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

    public double getSaldo() {
        return saldo;
    }

    public double getSaldoContaCorrente() {
        return saldoContaCorrente;
    }

    public void setCodFornecedor(int codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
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

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    public void setSaldoContaCorrente(double saldoContaCorrente) {
        this.saldoContaCorrente = saldoContaCorrente;
    }

    @Override
    public String toString() {
        // A non-zero code is left-aligned in a six-character column and followed by a space. Code
        // 42 with name "Alfa" gives "42     Alfa" (two digits, four pad spaces, one separator).
        // Codes longer than six digits are printed whole, not cut, and a null name is appended as
        // the text "null".
        return (codFornecedor == 0 ? "" : String.format("%1$-6s", String.valueOf(codFornecedor)) + " ") + fornecedor;
    }
}
