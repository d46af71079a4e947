/*
 * Extends TransactionCreateModel with an amount, an installment count, a credit/debit type, and
 * two String-to-String maps kept by reference.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.util.HashMap;

public class TransactionCreatePinpadModel extends TransactionCreateModel {
    private HashMap<String, String> dadosEnviados;
    private HashMap<String, String> dadosRecebidos;
    /**
     * An int defaulting to 0 when unset. Nothing ties it to the tipo value.
     */
    private int parcelas;
    /**
     * Remains null until setTipo is called, since there are only the two constants and no default
     * is assigned.
     */
    private TipoTransacao tipo;
    /**
     * A double, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double valor;

    public HashMap<String, String> getDadosEnviados() {
        return dadosEnviados;
    }

    public HashMap<String, String> getDadosRecebidos() {
        return dadosRecebidos;
    }

    public int getParcelas() {
        return parcelas;
    }

    public TipoTransacao getTipo() {
        return tipo;
    }

    public double getValor() {
        return valor;
    }

    public void setDadosEnviados(HashMap<String, String> dadosEnviados) {
        this.dadosEnviados = dadosEnviados;
    }

    public void setDadosRecebidos(HashMap<String, String> dadosRecebidos) {
        this.dadosRecebidos = dadosRecebidos;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public void setTipo(TipoTransacao tipo) {
        this.tipo = tipo;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public enum TipoTransacao {
        CREDITO,
        DEBITO
    }
}
