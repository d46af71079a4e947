/*
 * Holds order totals (prices, taxes, costs, weights, item counters and credit balances) and
 * derives differences and percentages from them on demand. Values arrive through setters, from
 * business code or from the JSON type adapter. Every derived getter reads the current fields, so
 * nothing is cached and nothing needs to be kept in sync. Some getters map a null Double to 0,
 * while others return the raw field or unbox it, so derived methods that touch raw fields expect
 * those fields to be set first. The flags bonificacao and calcularComPrecoSemImposto change
 * whether a discount is reported and which base the tax percentages divide by.
 */
package br.com.fentanix.ionvendas.entity;

import android.util.SparseArray;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;

public class PedidoTotalizadores extends EntityBase {
    /**
     * Null means not set. getPrecoVenda reports null as 0, but getDesconto, getPrecoVendaComFrete,
     * getPrecoVendaComOutrosValores and the division in getPrecoKg read this field directly.
     */
    private Double precoVenda;
    private Double precoTabela;
    private Double precoSemImpostos;
    private Double precoBaseContaCorrente;
    private Double precoVendaBaseIncentivo;
    private Double valorComissao;
    private Double valorST;
    private Double valorIPI;
    private Double valorFECP;
    private Double valorIBS;
    private Double valorCBS;
    private Double custoReal;
    private Double custoFinanceiro;
    private Double custoContabil;
    private Double custoArmazenagem;
    private Double pesoTotal;
    private Double pesoLiquidoTotal;
    private Double volumes;
    private Double volume;
    /**
     * Stored profitability. getLucratividade uses it only when it is non-null and non-zero;
     * otherwise it computes precoVenda minus custoFinanceiro.
     */
    private Double lucratividade;
    private int totalItens;
    private int totalItensPlPagEtico;
    private int totalItensPlPagGenerico;
    private Double totalVlItensPlPagEtico;
    private Double totalVlItensPlPagGenerico;
    private int totalItensBnf;
    /**
     * Primitive, so it defaults to 0 and is never null, unlike the other balances.
     */
    private double saldoCCPedido;
    /**
     * When true, percentualSobreBase divides by precoSemImpostos instead of precoVenda.
     */
    private boolean calcularComPrecoSemImposto = false;
    private Double custoFinanceiroBnf;
    private Double precoVendaBnf;
    private Double precoBaseContaCorrenteBnf;
    private int totalItensTroca;
    /**
     * Keyed by the int passed as codFornec to getSaldoCCPedidoFornecedor. It stays null until
     * setSaldoCCPedidoFornecedor is called.
     */
    private SparseArray<PedidoSaldoFornec> saldoCCPedidoFornecedor;
    private boolean bonificacao;
    private Double saldoCCUtilizado;
    private Double saldoCCDebitoSupervisorItem;
    private Double vlFrete;
    private Double vlOutrosValores;
    private Double valorRepasse;
    private Double valorVendaFracionada;
    private Double saldoCCIncentivo;

    /**
     * A null pedido, a missing tipoVenda or configuration, or a null setting value leaves both
     * flags false. The setting is copied only when present, so the field initializer's false is
     * the fallback. Only these two flags are taken from the order; it is not stored.
     */
    public PedidoTotalizadores(Pedido pedido){
        bonificacao = pedido != null && pedido.getTipoVenda() != null && pedido.getTipoVenda().isBonificacao();
        if(pedido != null && pedido.getConfiguracoes() != null && pedido.getConfiguracoes().IONV_PED_TOTAIS_CALCULADOS_COM_PRECO_SEM_IMPOSTO.getValue() != null){
            this.calcularComPrecoSemImposto = pedido.getConfiguracoes().IONV_PED_TOTAIS_CALCULADOS_COM_PRECO_SEM_IMPOSTO.getValue();
        }
    }

    /**
     * Used by the JSON adapter. Both flags stay false until their setters run.
     */
    public PedidoTotalizadores() {}

    /**
     * Returns null both when the map was never set and when the code has no entry, so callers
     * cannot tell these two cases apart.
     */
    public PedidoSaldoFornec getSaldoCCPedidoFornecedor(int codFornec) {
        if(saldoCCPedidoFornecedor == null) return null;
        return saldoCCPedidoFornecedor.get(codFornec, null);
    }

    public Double getCustoArmazenagem() {
        return custoArmazenagem;
    }

    public Double getCustoContabil() {
        return custoContabil;
    }

    /**
     * Null becomes 0, so sums such as getLucratividade can add it without a null check.
     */
    public Double getCustoFinanceiro() {
        return custoFinanceiro == null ? 0 : custoFinanceiro;
    }

    public Double getCustoReal() {
        return custoReal;
    }

    /**
     * Uses the raw fields, so both prices must be set or unboxing throws NullPointerException. For
     * example, tabela 100.0 and venda 85.0 give 15.0.
     */
    public double getDesconto() {
        return precoTabela - precoVenda;
    }

    /**
     * A non-zero stored value only switches the mode. If precoVendaBnf and the price without bonus
     * are both positive, the result is recomputed: venda 120, bnf 20, custo bnf 10 and financeiro
     * 30 give 100 - 40 = 60. Otherwise the stored value is returned. With no stored value, the
     * result is precoVenda minus custoFinanceiro, each 0 when null.
     */
    public Double getLucratividade() {
        if(lucratividade != null && lucratividade != 0){
            if(getPrecoVendaBnf() > 0 && getPrecoVendaSemBnf() > 0)
                return getPrecoVendaSemBnf() - (getCustoFinanceiroBnf() + getCustoFinanceiro());
            else
                return lucratividade;
        } else
            return getPrecoVenda() - getCustoFinanceiro();
    }

    /**
     * tipoCalculoComissao must be non-null, because a switch on a null String throws
     * NullPointerException. Unknown codes fall back to precoVenda, like "V".
     */
    public double getPercentualComissao(String tipoCalculoComissao) {
        double comissaoPorcentagem;
        switch (tipoCalculoComissao) {
            case "V":
                comissaoPorcentagem = getPrecoVenda();
                break;
            case "D":
            case "S":
                // precoSemImpostos is unboxed here, so it must be set whenever "D" or "S" is
                // passed.
                comissaoPorcentagem = getPrecoSemImpostos();
                break;
            default:
                comissaoPorcentagem = getPrecoVenda();
                break;
        }
        // The base is reduced by the result of ObjectFallbacks.firstNonZero over the bonus price
        // before dividing.
        comissaoPorcentagem -= ObjectFallbacks.firstNonZero(0.0, getPrecoVendaBnf());
        // A zero base returns 0 instead of dividing by zero; otherwise valorComissao must be
        // non-null. For example, commission 5 on a remaining base of 100 gives 5.0 percent.
        if(comissaoPorcentagem == 0) return 0;
        return (getValorComissao() / comissaoPorcentagem) * 100;
    }

    /**
     * Returns a fraction, not a percentage: tabela 100 and venda 85 give 0.15. Bonus orders always
     * report 0.
     */
    public double getPercentualDesconto() {
        // This comparison unboxes precoTabela, so a null table price throws here. A 0 table price
        // returns 0 instead of dividing by zero.
        if(precoTabela == 0) return 0;
        return bonificacao ? 0 : getDesconto() / (double) precoTabela;
    }

    /**
     * Uses the same base choice as getLucratividade. When there is a bonus part, the price without
     * bonus is the divisor, so 60 over 100 gives 60 percent. A zero precoVenda returns 0 first,
     * which keeps the else branch from dividing by zero.
     */
    public double getPercentualLucratividade() {
        if(getPrecoVenda() == 0) return 0;
        if(getPrecoVendaBnf() > 0 && getPrecoVendaSemBnf() > 0){ // Lucratividade x Preço de Venda sem BNF
            return (getLucratividade() / getPrecoVendaSemBnf()) * 100;
        } else { // Lucratividade x Preço de Venda
            return (getLucratividade() / getPrecoVenda()) * 100;
        }
    }

    /**
     * Reads the UI setting on every call. When it is on, the complement is returned instead, so 60
     * percent profitability is shown as 40.
     */
    public Double getPercentualLucratividadeApresentacao() {
        UiConfig uiConfig = UiConfig.getInstance();
        boolean exibirCmv = uiConfig.getValue(UiConfig.IONV_PEDIDO_EXIBIR_CMV_POR_LUCRATIVIDADE);
        return exibirCmv ? (100 - getPercentualLucratividade()) : getPercentualLucratividade();
    }

    /**
     * The tax value as a percentage of precoVenda, or of precoSemImpostos with
     * calcularComPrecoSemImposto set. The guard tests precoVenda and, with that flag, also the
     * divisor precoSemImpostos, so a 0 or null divisor gives 0.
     */
    private double percentualSobreBase(Double valor) {
        if(getPrecoVenda() == 0 || (calcularComPrecoSemImposto && ObjectFallbacks.defaultIfNull(precoSemImpostos, 0.0) == 0)) return 0;
        // The tax value is unboxed, so a null valor throws. For example, valorST 18 over
        // precoVenda 200 gives 9.0; over precoSemImpostos 150 with the flag on, it gives 12.0.
        return (valor / (calcularComPrecoSemImposto ? getPrecoSemImpostos() : getPrecoVenda())) * 100;
    }

    /**
     * Each percentage getter from here through getPercentualValorST passes one stored value
     * through percentualSobreBase, so they share its guard and its divisor choice.
     */
    public double getPercentualValorCBS() {
        return percentualSobreBase(getValorCBS());
    }

    public double getPercentualValorFECP() {
        return percentualSobreBase(getValorFECP());
    }

    public double getPercentualValorIBS() {
        return percentualSobreBase(getValorIBS());
    }

    public double getPercentualValorIPI() {
        return percentualSobreBase(getValorIPI());
    }

    public double getPercentualValorRepasse() {
        return percentualSobreBase(getValorRepasse());
    }

    public double getPercentualValorST() {
        return percentualSobreBase(getValorST());
    }

    public Double getPesoLiquidoTotal() {
        return pesoLiquidoTotal;
    }

    public Double getPesoTotal() {
        return pesoTotal;
    }

    public Double getPrecoBaseContaCorrente() {
        return precoBaseContaCorrente;
    }

    /**
     * Price per weight unit: precoVenda 50 over pesoTotal 2.5 gives 20. The result is 0 when
     * either value fails its ObjectFallbacks check.
     */
    public double getPrecoKg() {
        if(ObjectFallbacks.firstNonZero(0.0, precoVenda) != 0 && ObjectFallbacks.firstNonZero(0.0, pesoTotal) != 0) {
            return precoVenda / pesoTotal;
        }
        return 0;
    }

    public Double getPrecoSemImpostos() {
        return precoSemImpostos;
    }

    public Double getPrecoTabela() {
        return precoTabela;
    }

    public Double getPrecoVenda() {
        return precoVenda == null ? 0 : precoVenda;
    }

    public Double getPrecoVendaBaseIncentivo() {
         return precoVendaBaseIncentivo;
    }

    /**
     * A null freight counts as 0, but precoVenda is the raw field and must be set. For example,
     * 100 plus freight 15 gives 115.
     */
    public double getPrecoVendaComFrete() {
        Double vlFrete = ObjectFallbacks.defaultIfNull(this.vlFrete, 0.0);
        return vlFrete + precoVenda;
    }

    /**
     * Same pattern for other charges, but the result is boxed: 100 plus 7.5 gives 107.5.
     */
    public Double getPrecoVendaComOutrosValores() {
        Double vlOutrosValores = ObjectFallbacks.defaultIfNull(this.vlOutrosValores, 0.0);
        return vlOutrosValores + precoVenda;
    }

    public Double getSaldoCCDebitoSupervisorItem() {
        return saldoCCDebitoSupervisorItem;
    }

    public Double getSaldoCCIncentivo() {
        return saldoCCIncentivo;
    }

    public double getSaldoCCPedido() {
        return saldoCCPedido;
    }

    public SparseArray<PedidoSaldoFornec> getSaldoCCPedidoFornecedor() {
        return saldoCCPedidoFornecedor;
    }

    public Double getSaldoCCUtilizado() {
        return saldoCCUtilizado;
    }

    public int getTotalItens() {
        return totalItens;
    }

    public int getTotalItensPlPagEtico() {
        return totalItensPlPagEtico;
    }

    public int getTotalItensPlPagGenerico() {
        return totalItensPlPagGenerico;
    }

    public Double getTotalVlItensPlPagEtico() {
        return totalVlItensPlPagEtico;
    }

    public Double getTotalVlItensPlPagGenerico() {
        return totalVlItensPlPagGenerico;
    }

    public Double getValorCBS() {
        return valorCBS;
    }

    public Double getValorComissao() {
        return valorComissao;
    }

    public Double getValorFECP() {
        return valorFECP;
    }

    public Double getValorIBS() {
        return valorIBS;
    }

    public Double getValorIPI() {
        return valorIPI;
    }

    /**
     * Sums only ST, IPI and FECP; IBS and CBS are not included. All three must be non-null, since
     * each is unboxed. For example, 10 + 5 + 2 gives 17.
     */
    public double getValorImpostos() {
        return getValorST() + getValorIPI() + getValorFECP();
    }

    public Double getValorRepasse() {
        return valorRepasse;
    }

    public Double getValorST() {
        return valorST;
    }

    public Double getValorVendaFracionada() {
        return valorVendaFracionada;
    }

    public Double getVlFrete() {
        return vlFrete;
    }

    public Double getVlOutrosValores() {
        return vlOutrosValores;
    }

    public Double getVolume() {
        return volume;
    }

    public Double getVolumes() {
        return volumes;
    }

    public boolean isBonificacao() {
        return bonificacao;
    }

    public boolean isCalcularComPrecoSemImposto() {
        return calcularComPrecoSemImposto;
    }

    public void setBonificacao(boolean bonificacao) {
        this.bonificacao = bonificacao;
    }

    public void setCalcularComPrecoSemImposto(boolean calcularComPrecoSemImposto) {
        this.calcularComPrecoSemImposto = calcularComPrecoSemImposto;
    }

    public void setCustoArmazenagem(Double custoArmazenagem) {
        this.custoArmazenagem = custoArmazenagem;
    }

    public void setCustoContabil(Double custoContabil) {
        this.custoContabil = custoContabil;
    }

    public void setCustoFinanceiro(Double custoFinanceiro) {
        this.custoFinanceiro = custoFinanceiro;
    }

    public void setCustoReal(Double custoReal) {
        this.custoReal = custoReal;
    }

    public void setLucratividade(Double lucratividade) {
        this.lucratividade = lucratividade;
    }

    public void setPesoLiquidoTotal(Double pesoLiquidoTotal) {
        this.pesoLiquidoTotal = pesoLiquidoTotal;
    }

    public void setPesoTotal(Double pesoTotal) {
        this.pesoTotal = pesoTotal;
    }

    public void setPrecoBaseContaCorrente(Double precoBaseContaCorrente) {
        this.precoBaseContaCorrente = precoBaseContaCorrente;
    }

    public void setPrecoSemImpostos(Double precoSemImpostos) {
        this.precoSemImpostos = precoSemImpostos;
    }

    public void setPrecoTabela(Double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setPrecoVenda(Double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setPrecoVendaBaseIncentivo(Double precoVendaBaseIncentivo) {
        this.precoVendaBaseIncentivo = precoVendaBaseIncentivo;
    }

    public void setSaldoCCDebitoSupervisorItem(Double saldoCCDebitoSupervisorItem) {
        this.saldoCCDebitoSupervisorItem = saldoCCDebitoSupervisorItem;
    }

    public void setSaldoCCIncentivo(Double saldoCCIncentivo) {
        this.saldoCCIncentivo = saldoCCIncentivo;
    }

    public void setSaldoCCPedido(double saldoCCPedido) {
        this.saldoCCPedido = saldoCCPedido;
    }

    /**
     * A null argument is replaced by an empty map, so after any call getSaldoCCPedidoFornecedor()
     * is non-null. The given map is stored by reference, so later changes to it show here.
     */
    public void setSaldoCCPedidoFornecedor(SparseArray<PedidoSaldoFornec> saldoCCFornecedor) {
        if(saldoCCFornecedor == null)
            this.saldoCCPedidoFornecedor = new SparseArray<>();
        else
            this.saldoCCPedidoFornecedor = saldoCCFornecedor;
    }

    public void setSaldoCCUtilizado(Double saldoCCUtilizado) {
        this.saldoCCUtilizado = saldoCCUtilizado;
    }

    public void setTotalItens(int totalItens) {
        this.totalItens = totalItens;
    }

    public void setTotalItensPlPagEtico(int totalItensPlPagEtico) {
        this.totalItensPlPagEtico = totalItensPlPagEtico;
    }

    public void setTotalItensPlPagGenerico(int totalItensPlPagGenerico) {
        this.totalItensPlPagGenerico = totalItensPlPagGenerico;
    }

    public void setTotalVlItensPlPagEtico(Double totalVlItensPlPagEtico) {
        this.totalVlItensPlPagEtico = totalVlItensPlPagEtico;
    }

    public void setTotalVlItensPlPagGenerico(Double totalVlItensPlPagGenerico) {
        this.totalVlItensPlPagGenerico = totalVlItensPlPagGenerico;
    }

    public void setValorCBS(Double valorCBS) {
        this.valorCBS = valorCBS;
    }

    public void setValorComissao(Double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public void setValorFECP(Double valorFECP) {
        this.valorFECP = valorFECP;
    }

    public void setValorIBS(Double valorIBS) {
        this.valorIBS = valorIBS;
    }

    public void setValorIPI(Double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public void setValorRepasse(Double valorRepasse) {
        this.valorRepasse = valorRepasse;
    }

    public void setValorST(Double valorST) {
        this.valorST = valorST;
    }

    public void setValorVendaFracionada(Double valorVendaFracionada) {
        this.valorVendaFracionada = valorVendaFracionada;
    }

    public void setVlFrete(Double vlFrete) {
        this.vlFrete = vlFrete;
    }

    public void setVlOutrosValores(Double vlOutrosValores) {
        this.vlOutrosValores = vlOutrosValores;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public void setVolumes(Double volumes) {
        this.volumes = volumes;
    }

    /**
     * Null becomes 0 here and in the two Bnf getters below, which lets getLucratividade and
     * getPrecoVendaSemBnf do arithmetic on them directly.
     */
    public Double getCustoFinanceiroBnf() {
        return this.custoFinanceiroBnf == null ? 0 : this.custoFinanceiroBnf;
    }

    public void setCustoFinanceiroBnf(Double custoFinanceiro) {
        this.custoFinanceiroBnf = custoFinanceiro;
    }

    public Double getPrecoVendaBnf() {
        return this.precoVendaBnf == null ? 0 : this.precoVendaBnf;
    }

    public void setPrecoVendaBnf(Double precoVendaBnf) {
        this.precoVendaBnf = precoVendaBnf;
    }

    public Double getPrecoBaseContaCorrenteBnf() {
        return this.precoBaseContaCorrenteBnf == null ? 0 : this.precoBaseContaCorrenteBnf;
    }

    /**
     * Gives the same value as getPrecoVendaSemBnf: price minus bonus price, each 0 when null. For
     * example, 120 - 20 gives 100.
     */
    public Double getValorLiquido() {
        return getPrecoVenda() - getPrecoVendaBnf();
    }

    public void setPrecoBaseContaCorrenteBnf(Double precoBaseContaCorrenteBnf) {
        this.precoBaseContaCorrenteBnf = precoBaseContaCorrenteBnf;
    }

    /**
     * Applies the same null-to-0 rule as getPrecoVenda to the field, so an order with neither
     * price set gives 0.
     */
    public Double getPrecoVendaSemBnf() {
        return (this.precoVenda == null ? 0 : this.precoVenda) - getPrecoVendaBnf();
    }

    public int getTotalItensBnf() {
        return totalItensBnf;
    }

    public void setTotalItensBnf(int totalItensBnf) {
        this.totalItensBnf = totalItensBnf;
    }

    /**
     * getPrecoVenda minus getValorImpostos, so 200 - 17 gives 183. It inherits the rule that ST,
     * IPI and FECP must be set.
     */
    public Double getValorSemImpostos() {
        return getPrecoVenda() - getValorImpostos();
    }

    public int getTotalItensTroca() {
        return totalItensTroca;
    }

    public void setTotalItensTroca(int totalItensTroca) {
        this.totalItensTroca = totalItensTroca;
    }
}
