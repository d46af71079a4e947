/*
 * Computes PIS and COFINS amounts for one order item across the sale, table and current-account
 * price origins and stores them in the item's impostos. calcularImpostos copies the item and its
 * three prices into instance fields, runs the calculation chain, marks the taxes as calculated and
 * finally zeroes the item's prices. This order matters because the taxes come from the prices
 * copied before zeroing. The fields are overwritten on each call, so one instance handles one item
 * at a time.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoItemImpostos;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

/**
 * Calcula os impostos federais (PIS/COFINS) de um PedidoItem e depois zera os precos do item.
 * */
public class PedidoItemImpostosCalculator extends AbstractDisposable {

    PedidoItem item;

    /**
     * Copies taken by carregarItem; they keep the pre-zeroing prices that the PIS and COFINS
     * calculations read.
     */
    double precoVenda;
    double precoTabela;
    double precoBaseCC;

    private PedidoItemImpostos impostos;

    enum PercentOperation {
        REMOVER,
        ADICIONAR,
        DESFAZER,
        OBTER
    }

    /**
     * Returns 0 for every operation when valor or percentual is null or zero. With valor 200 and
     * percentual 0.0165: OBTER gives 3.30, REMOVER 196.70, DESFAZER ≈ 196.75 and ADICIONAR 203.30.
     */
    private double applyPercent(Double valor, Double percentual, PercentOperation operation) {
        if (NumberUtils2.isNullOrZero(percentual) || NumberUtils2.isNullOrZero(valor)) return 0.0D;

        switch (operation) {
            case OBTER:
                return valor * percentual;
            case REMOVER:
                return valor * (1-percentual);
            case DESFAZER:
                return valor / (1+percentual);
            case ADICIONAR:
            default:
                return valor * (1+percentual);
        }
    }

    private void calcularImpostosFederais() {
        calcularPis();
        calcularCofins();
    }

    /**
     * Each origin applies the item's COFINS percentage to its own copied price and stores the
     * amount under that origin; with no price or no percentage the stored value is 0.
     */
    private void calcularCofins() {
        impostos.setValorCOFINS(PedidoPrecoUtils.OrigemPreco.VENDA, applyPercent(precoVenda, item.getPercDescCofins(), PercentOperation.OBTER));
        impostos.setValorCOFINS(PedidoPrecoUtils.OrigemPreco.TABELA, applyPercent(precoTabela, item.getPercDescCofins(), PercentOperation.OBTER));
        impostos.setValorCOFINS(PedidoPrecoUtils.OrigemPreco.CONTA_CORRENTE, applyPercent(precoBaseCC, item.getPercDescCofins(), PercentOperation.OBTER));
    }

    private void calcularPis() {
        impostos.setValorPIS(PedidoPrecoUtils.OrigemPreco.VENDA, applyPercent(precoVenda, item.getPercDescPIS(), PercentOperation.OBTER));
        impostos.setValorPIS(PedidoPrecoUtils.OrigemPreco.TABELA, applyPercent(precoTabela, item.getPercDescPIS(), PercentOperation.OBTER));
        impostos.setValorPIS(PedidoPrecoUtils.OrigemPreco.CONTA_CORRENTE, applyPercent(precoBaseCC, item.getPercDescPIS(), PercentOperation.OBTER));
    }

    /**
     * Zera os precos do item e os precos sem impostos.
     * */
    private void zerarPrecos() {
        item.getImpostos().setPrecoVenda_SemImpostos(0.0D);
        item.getImpostos().setPrecoTabela_SemImpostos(0.0D);
        item.getImpostos().setPrecoBaseCC_SemImpostos(0.0D);

        item.setPrecoVenda(0.0D);
        item.setPrecoTabela(0.0D);
        item.setPrecoBaseContaCorrente(0.0D);
    }

    /**
     * Carrega no estado da classe o item, seus impostos e seus precos.
     * */
    private void carregarItem(Pedido pedido, PedidoItem item) {
        this.item = item;

        item.getTributacao();
        this.impostos = item.getImpostos();

        precoVenda = item.getPrecoVenda();
        precoTabela = item.getPrecoTabela();
        precoBaseCC = item.getPrecoBaseContaCorrente();
    }

    private void prepararImpostos() {
    }

    private void finalizarItem() {
    }

    /**
     * Public entry point. Afterwards the item has zero prices, but its impostos hold the computed
     * amounts and are flagged as calculated.
     */
    public void calcularImpostos(Pedido pedido, PedidoItem item) {
        carregarItem(pedido, item);
        calcularTudo();
        finalizarItem();
        zerarPrecos();
    }

    private void posProcessar() {
    }

    private void prepararTributacao() {
    }
    
    private void calcularTudo() {
    	prepararTributacao();
        prepararImpostos();
        calcularImpostosFederais();
        posProcessar();
        this.impostos.setImpostosCalculados(true);
    }

    @Override
    public void dispose() {
    }
}
