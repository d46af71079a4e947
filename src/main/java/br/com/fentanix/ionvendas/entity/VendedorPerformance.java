/*
 * Holds one set of sales-performance figures tied to a date, with a getter and setter for each
 * stored field and a few values derived from them. Setters store values as given, and the derived
 * getters (tax-free, net, call-center split, average discount and average term) compute their
 * result from the current fields on every call, so any setter change shows up on the next read.
 * The two average-discount getters read a UiConfig setting to decide whether the sales total they
 * compare with the table value has taxes removed. The chart classes read the date and the delta
 * fields to place values by day, and VendedorResumoVendasDataChart writes previsaoFaturamentoMes
 * onto an aggregated instance.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.settings.UiConfig;

import java.util.Date;

public class VendedorPerformance extends EntityBase {

    private double clientesPositivados;
    /**
     * The chart classes plot this delta per date and also add the deltas up across days into a
     * running series; mixPositivadoDelta below is used the same way.
     */
    private double clientesPositivadosDelta;
    private String codFilial;
    private int codVendedor;
    /**
     * The chart classes pass this date to getIndex to choose the series slot, and to
     * getDescriptionFormatted to build the entry label.
     */
    private Date data;
    private double mixPositivado;
    private double mixPositivadoDelta;
    private double percLucratividade;
    private double peso;
    /**
     * Not computed in this class; VendedorResumoVendasDataChart sets it on the aggregated instance
     * when the forecast setting is on, otherwise it keeps whatever value was set.
     */
    private double previsaoFaturamentoMes;
    private int qtdeClientesAtivos;
    private int qtdeClientesCarteira;
    private int qtdeProdutosAtivos;
    /**
     * Kept as a double and used as the divisor in getPrazoMedioVendas.
     */
    private double quantidadePedidos;
    private double totalPrazoPedidos;
    private double valorComissao;
    private double valorDevolucao;
    private double valorImpostoIPI;
    private double valorImpostoOutros;
    private double valorImpostoST;
    private double valorLucratividade;
    private double valorRecebido;
    private double valorTitulosRecebidos;
    private double valorVales;
    private double valorVendaBloqueada;
    private double valorVendaCusto;
    private double valorVendaFaturada;
    private double valorVendaNaoFaturada;
    /**
     * Denominator of getDescontoMedio; valorVendaTabelaFaturada plays the same role in
     * getDescontoMedioVendaFaturada.
     */
    private double valorVendaTabela;
    private double valorVendaTabelaFaturada;
    private double valorVendaTransmitida;
    private double valorVendaTransmitidaCallCenter;
    private double volume;

    public double getClientesPositivados() {
        return clientesPositivados;
    }

    public double getClientesPositivadosDelta() {
        return clientesPositivadosDelta;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public Date getData() {
        return data;
    }

    /**
     * Returns the average discount as a fraction of the table value, (table - sales) / table, not
     * scaled to percent. Example: table 1000 and transmitted sales 900 give (1000 - 900) / 1000 =
     * 0.1; sales above the table value give a negative result.
     */
    public double getDescontoMedio() {
        // The setting picks the sales figure: "AS" and "YS" use the transmitted value without
        // taxes, and any other value uses the gross transmitted value. A null setting makes the
        // String switch throw NullPointerException before the zero check is reached.
        String ur = UiConfig.getInstance().getValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC);
        double totalVendas;

        switch (ur) {
            case "AS":
                totalVendas = getValorVendaTransmitidaSemImpostos();
                break;
            case "YS":
                totalVendas = getValorVendaTransmitidaSemImpostos();
                break;
            default:
                totalVendas = getValorVendaTransmitida();
                break;
        }

        // With a zero table value the division would give NaN or Infinity, so zero is returned
        // instead.
        if (getValorVendaTabela() == 0) {
            return 0d;
        }
        // Floating-point division by zero does not throw in Java, so the catch block cannot
        // handle a zero table value; the check above does.
        try {
            return (getValorVendaTabela() - totalVendas) / getValorVendaTabela();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same formula as getDescontoMedio but on invoiced figures. Example: invoiced table value 2000
     * and invoiced sales 1800 give (2000 - 1800) / 2000 = 0.1.
     */
    public double getDescontoMedioVendaFaturada() {
        // Reads the same setting as getDescontoMedio, but the accepted codes differ: here "FS" and
        // "AS" select the tax-free invoiced value, while "YS" falls through to the default and
        // uses gross invoiced sales.
        String ur = UiConfig.getInstance().getValue(UiConfig.IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC);
        double totalVendas;

        switch (ur) {
            case "FS":
                totalVendas = getValorVendaFaturadaSemImpostos();
                break;
            case "AS":
                totalVendas = getValorVendaFaturadaSemImpostos();
                break;
            default:
                totalVendas = getValorVendaFaturada();
                break;
        }

        // With a zero table value the division would give NaN or Infinity, so zero is returned
        // instead.
        if (getValorVendaTabelaFaturada() == 0) {
            return 0d;
        }
        try {
            return (getValorVendaTabelaFaturada() - totalVendas) / getValorVendaTabelaFaturada();
        } catch (Exception e) {
            return 0;
        }
    }

    public double getMixPositivado() {
        return mixPositivado;
    }

    public double getMixPositivadoDelta() {
        return mixPositivadoDelta;
    }

    public double getPercLucratividade() {
        return percLucratividade;
    }

    public double getPeso() {
        return peso;
    }

    /**
     * Average term per order, totalPrazoPedidos / quantidadePedidos; for example a total of 90
     * over 3 orders gives 30.
     */
    public double getPrazoMedioVendas() {
        try {
            // The check is on the total, so a zero total returns 0 without dividing, whatever the
            // order count is.
            if (totalPrazoPedidos == 0) {
                return 0;
            }
            return totalPrazoPedidos / quantidadePedidos;
        } catch (Exception e) {
            return 0;
        }
    }

    public double getPrevisaoFaturamentoMes() {
        return previsaoFaturamentoMes;
    }

    public int getQtdeClientesAtivos() {
        return qtdeClientesAtivos;
    }

    public int getQtdeClientesCarteira() {
        return qtdeClientesCarteira;
    }

    public int getQtdeProdutosAtivos() {
        return qtdeProdutosAtivos;
    }

    public double getQuantidadePedidos() {
        return quantidadePedidos;
    }

    public double getTotalPrazoPedidos() {
        return totalPrazoPedidos;
    }

    public double getValorComissao() {
        return valorComissao;
    }

    public double getValorDevolucao() {
        return valorDevolucao;
    }

    public double getValorImpostoIPI() {
        return valorImpostoIPI;
    }

    public double getValorImpostoOutros() {
        return valorImpostoOutros;
    }

    public double getValorImpostoST() {
        return valorImpostoST;
    }

    public double getValorLucratividade() {
        return valorLucratividade;
    }

    public double getValorRecebido() {
        return valorRecebido;
    }

    public double getValorTitulosRecebidos() {
        return valorTitulosRecebidos;
    }

    public double getValorVales() {
        return valorVales;
    }

    public double getValorVendaBloqueada() {
        return valorVendaBloqueada;
    }

    public double getValorVendaCusto() {
        return valorVendaCusto;
    }

    public double getValorVendaFaturada() {
        return valorVendaFaturada;
    }

    /**
     * Invoiced value minus the ST, IPI and other taxes. Example: 2000 - 100 - 60 - 40 = 1800.
     */
    public double getValorVendaFaturadaSemImpostos() {
        return valorVendaFaturada - valorImpostoST - valorImpostoIPI - valorImpostoOutros;
    }

    /**
     * Net sales are invoiced sales minus returns, e.g. 1000 - 100 = 900.
     * VendedorResumoVendasDataChart divides this value by the elapsed business days for its month
     * forecast.
     */
    public double getValorVendaLiquida() {
        return valorVendaFaturada - valorDevolucao;
    }

    /**
     * Net sales with the three taxes also removed. Example: 1000 - 100 - 50 - 30 - 20 = 800.
     */
    public double getValorVendaLiquidaSemImpostos() {
        return valorVendaFaturada - valorDevolucao - valorImpostoST - valorImpostoIPI - valorImpostoOutros;
    }

    public double getValorVendaNaoFaturada() {
        return valorVendaNaoFaturada;
    }

    public double getValorVendaTabela() {
        return valorVendaTabela;
    }

    public double getValorVendaTabelaFaturada() {
        return valorVendaTabelaFaturada;
    }

    public double getValorVendaTransmitida() {
        return valorVendaTransmitida;
    }

    public double getValorVendaTransmitidaCallCenter() {
        return valorVendaTransmitidaCallCenter;
    }

    /**
     * The share of transmitted sales not attributed to the call center, e.g. 1000 - 250 = 750.
     */
    public double getValorVendaTransmitidaIONVendas() {
        return getValorVendaTransmitida() - getValorVendaTransmitidaCallCenter();
    }

    /**
     * Transmitted value minus the ST, IPI and other taxes. Example: 1000 - 50 - 30 - 20 = 900.
     */
    public double getValorVendaTransmitidaSemImpostos() {
        return valorVendaTransmitida - valorImpostoST - valorImpostoIPI - valorImpostoOutros;
    }

    public double getVolume() {
        return volume;
    }

    public void setClientesPositivados(double clientesPositivados) {
        this.clientesPositivados = clientesPositivados;
    }

    public void setClientesPositivadosDelta(double clientesPositivadosDelta) {
        this.clientesPositivadosDelta = clientesPositivadosDelta;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setMixPositivado(double mixPositivado) {
        this.mixPositivado = mixPositivado;
    }

    public void setMixPositivadoDelta(double mixPositivadoDelta) {
        this.mixPositivadoDelta = mixPositivadoDelta;
    }

    public void setPercLucratividade(double percLucratividade) {
        this.percLucratividade = percLucratividade;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setPrevisaoFaturamentoMes(double previsaoFaturamentoMes) {
        this.previsaoFaturamentoMes = previsaoFaturamentoMes;
    }

    public void setQtdeClientesAtivos(int qtdeClientesAtivos) {
        this.qtdeClientesAtivos = qtdeClientesAtivos;
    }

    public void setQtdeClientesCarteira(int qtdeClientesCarteira) {
        this.qtdeClientesCarteira = qtdeClientesCarteira;
    }

    public void setQtdeProdutosAtivos(int qtdeProdutosAtivos) {
        this.qtdeProdutosAtivos = qtdeProdutosAtivos;
    }

    public void setQuantidadePedidos(double quantidadePedidos) {
        this.quantidadePedidos = quantidadePedidos;
    }

    public void setTotalPrazoPedidos(double totalPrazoPedidos) {
        this.totalPrazoPedidos = totalPrazoPedidos;
    }

    public void setValorComissao(double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public void setValorDevolucao(double valorDevolucao) {
        this.valorDevolucao = valorDevolucao;
    }

    public void setValorImpostoIPI(double valorImpostoIPI) {
        this.valorImpostoIPI = valorImpostoIPI;
    }

    public void setValorImpostoOutros(double valorImpostoOutros) {
        this.valorImpostoOutros = valorImpostoOutros;
    }

    public void setValorImpostoST(double valorImpostoST) {
        this.valorImpostoST = valorImpostoST;
    }

    public void setValorLucratividade(double valorLucratividade) {
        this.valorLucratividade = valorLucratividade;
    }

    public void setValorRecebido(double valorRecebido) {
        this.valorRecebido = valorRecebido;
    }

    public void setValorTitulosRecebidos(double valorTitulosRecebidos) {
        this.valorTitulosRecebidos = valorTitulosRecebidos;
    }

    public void setValorVales(double valorVales) {
        this.valorVales = valorVales;
    }

    public void setValorVendaBloqueada(double valorVendaBloqueada) {
        this.valorVendaBloqueada = valorVendaBloqueada;
    }

    public void setValorVendaCusto(double valorVendaCusto) {
        this.valorVendaCusto = valorVendaCusto;
    }

    /**
     * Changing this value changes the results of getValorVendaFaturadaSemImpostos,
     * getValorVendaLiquida, getValorVendaLiquidaSemImpostos and getDescontoMedioVendaFaturada on
     * their next call.
     */
    public void setValorVendaFaturada(double valorVendaFaturada) {
        this.valorVendaFaturada = valorVendaFaturada;
    }

    public void setValorVendaNaoFaturada(double valorVendaNaoFaturada) {
        this.valorVendaNaoFaturada = valorVendaNaoFaturada;
    }

    /**
     * Setting this to 0 makes getDescontoMedio return 0 for any sales value.
     */
    public void setValorVendaTabela(double valorVendaTabela) {
        this.valorVendaTabela = valorVendaTabela;
    }

    public void setValorVendaTabelaFaturada(double valorVendaTabelaFaturada) {
        this.valorVendaTabelaFaturada = valorVendaTabelaFaturada;
    }

    /**
     * Feeds getValorVendaTransmitidaSemImpostos, getValorVendaTransmitidaIONVendas and
     * getDescontoMedio, which read it at call time.
     */
    public void setValorVendaTransmitida(double valorVendaTransmitida) {
        this.valorVendaTransmitida = valorVendaTransmitida;
    }

    public void setValorVendaTransmitidaCallCenter(double valorVendaTransmitidaCallCenter) {
        this.valorVendaTransmitidaCallCenter = valorVendaTransmitidaCallCenter;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
