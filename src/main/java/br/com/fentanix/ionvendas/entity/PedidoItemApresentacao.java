/*
 * Holds the prices, quantity, stock, taxes, commission and current-account figures of one order
 * item. From them it derives, on demand, discounts, tax-adjusted prices, rounded totals and
 * account balances. Setters only assign, so each derived getter recomputes from the fields as they
 * stand when it is called; nothing is cached or validated. Primitive fields default to 0 or false,
 * while boxed Double fields start null and mean no value. Rounding is delegated to
 * RoundUtils.roundHalfEven with a decimal count supplied by the caller.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

public class PedidoItemApresentacao extends EntityBase {

    /**
     * Reference price for getDesconto when the factory price is not used, and the divisor in
     * getPercPrecoBaseContaCorrente.
     */
    private double precoTabela;
    private double precoVenda;
    private double precoBaseContaCorrente;
    private double quantidade;
    private double precoTabelaUnitario;
    private double precoVendaUnitario;
    private double precoVendaTotal;
    private double percentualDesconto;
    private double percentualFlexMaxDesconto;
    private double percentualFlexMaxAcrescimo;
    private int numeroCasasDecimais;
    private double estoque;
    private double precoVendaComImpostos;
    /**
     * Display mode code checked by the isExibir methods: "A", "Y" or "N". Any other value,
     * including null, turns all three checks off.
     */
    private String modoCampos;
    /**
     * Boxed fields from here may be null. Only getEstoqueSup and getPercentualLucratividade
     * replace null with 0; the other getters return null as-is.
     */
    private Double percentualPrecoFabrica;
    private Double precoFabrica;
    private Double precoMaximoConsumidor;
    private Double precoMinimoTabpreco;
    private Double valorContaCorrente;
    private Double valorComissao;
    private Double percComissao;
    private Double percContaCorrente;
    private Double descMinimoContaCorrente;
    private Double precoMinimoContaCorrente;
    private Double precoMinimo;
    private Double precoMaximo;
    /**
     * Subtracted from the balance by getSaldoCCFornecedor and getSaldoCCPedido when removerItem is
     * true.
     */
    private double saldoCCItemInserido;
    private Double estoqueSup;
    private Double estoqueBloqueado;
    private Double percentualLucratividade;
    private Double valorIBS;
    private Double valorCBS;
    private double valorSt;
    private double valorIpi;
    private double valorFecp;
    /**
     * When true, getPrecoVendaComImpostos adds valorSt and valorFecp to the stored
     * precoVendaComImpostos.
     */
    private boolean produtoStFonte;
    /**
     * Only takes effect in getDesconto together with a non-null precoFabrica.
     */
    private boolean validarPrecoFabrica;

    public PedidoItemApresentacao() {
    }

    /**
     * Sets only numeroCasasDecimais; every other field keeps its default of 0, false or null.
     */
    public PedidoItemApresentacao(final int numeroCasasDecimais) {
        this.numeroCasasDecimais = numeroCasasDecimais;
    }

    public Double getDescMinimoContaCorrente() {
        return descMinimoContaCorrente;
    }

    /**
     * The factory price is the reference only when it is non-null and validarPrecoFabrica is true;
     * otherwise precoTabela is. The null check comes first, so the unboxing never sees null.
     * Example: precoFabrica 10, precoTabela 12, precoVenda 9 gives 1 with validation on and 3 with
     * it off. The result is negative when the sale price is above the reference.
     */
    public double getDesconto() {
        return getPrecoFabrica() != null && isValidarPrecoFabrica() ? getPrecoFabrica() - getPrecoVenda() : getPrecoTabela() - getPrecoVenda();
    }

    /**
     * Per-unit discount times quantity; a discount of 3 on quantity 4 gives 12.
     */
    public double getDescontoTotal() {
        return getDesconto() * getQuantidade();
    }

    public double getEstoque() {
        return estoque;
    }

    public Double getEstoqueBloqueado() {
        return estoqueBloqueado;
    }

    /**
     * Never returns null, because a missing value reads as 0.0.
     */
    public Double getEstoqueSup() {
        return estoqueSup == null ? 0d : estoqueSup;
    }

    public String getModoCampos() {
        return modoCampos;
    }

    public int getNumeroCasasDecimais() {
        return numeroCasasDecimais;
    }

    public Double getPercComissao() {
        return percComissao;
    }

    public Double getPercContaCorrente() {
        return percContaCorrente;
    }

    /**
     * Percentage by which precoBaseContaCorrente lies below precoTabela. Example: tabela 50, base
     * 40 gives (1 - 0.8) * 100 = 20. A base above the table price gives a negative value. A zero
     * table price returns 0 instead of dividing by zero.
     */
    public double getPercPrecoBaseContaCorrente() {
        return precoTabela != 0 ? ((1 - (precoBaseContaCorrente / precoTabela)) * 100) : 0d;
    }

    public double getPercentualDesconto() {
        return percentualDesconto;
    }

    public double getPercentualFlexMaxAcrescimo() {
        return percentualFlexMaxAcrescimo;
    }

    public double getPercentualFlexMaxDesconto() {
        return percentualFlexMaxDesconto;
    }

    /**
     * Never returns null, because a missing value reads as 0.0.
     */
    public Double getPercentualLucratividade() {
        return percentualLucratividade == null ? 0d : percentualLucratividade;
    }

    public Double getPercentualPrecoFabrica() {
        return percentualPrecoFabrica;
    }

    public double getPrecoBaseContaCorrente() {
        return precoBaseContaCorrente;
    }

    public Double getPrecoFabrica() {
        return precoFabrica;
    }

    public Double getPrecoMaximo() {
        return precoMaximo;
    }

    public Double getPrecoMaximoConsumidor() {
        return precoMaximoConsumidor;
    }

    public Double getPrecoMinimo() {
        return precoMinimo;
    }

    public Double getPrecoMinimoContaCorrente() {
        return precoMinimoContaCorrente;
    }

    public Double getPrecoMinimoTabpreco() {
        return precoMinimoTabpreco;
    }

    /**
     * Starts from getPrecoVendaComImpostos, which already includes valorSt and valorFecp when
     * produtoStFonte is true. Example: stored 100, ipi 5, st 8, fecp 2 gives 85 with
     * produtoStFonte false. With it true, the adjusted price is 110, and 110 - 15 = 95.
     */
    public double getPrecoSemImpostos() {
        return getPrecoVendaComImpostos() - valorIpi - valorSt - valorFecp;
    }

    public double getPrecoTabela() {
        return precoTabela;
    }

    public double getPrecoTabelaUnitario() {
        return precoTabelaUnitario;
    }

    /**
     * Works from precoVenda and quantidade, not from the stored precoVendaTotal. In mode 2 only
     * the unit price is rounded, so the product can carry more decimals than
     * numeroCasasDecimaisPedido. Mode 3 rounds that product once more.
     */
    public double getPrecoTotalApresentacaoPedido(int numeroCasasDecimaisPedido, int escolhaArredondamentoPedido) {
        // 1: round the total, 2: round the unit price, 3: round both, otherwise no rounding
        switch (escolhaArredondamentoPedido) {
        case 1:
            return RoundUtils.roundHalfEven(precoVenda * quantidade, numeroCasasDecimaisPedido);
        case 2:
            return RoundUtils.roundHalfEven(precoVenda, numeroCasasDecimaisPedido) * quantidade;
        case 3:
            return RoundUtils.roundHalfEven(RoundUtils.roundHalfEven(precoVenda, numeroCasasDecimaisPedido) * quantidade, numeroCasasDecimaisPedido);
        default:
            return precoVenda * quantidade;
        }
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    /**
     * Adds valorSt and valorFecp only for produtoStFonte items; for example 100 + 8 + 2 = 110, or
     * 100 otherwise.
     */
    public double getPrecoVendaComImpostos() {
        return precoVendaComImpostos + (produtoStFonte ? valorSt + valorFecp : 0);
    }

    /**
     * Subtracts from the adjusted price, so any St and Fecp added for produtoStFonte stay in the
     * result.
     */
    public double getPrecoVendaSemIpi() {
        return getPrecoVendaComImpostos() - valorIpi;
    }

    public double getPrecoVendaSemSt() {
        return getPrecoVendaComImpostos() - valorSt;
    }

    public double getPrecoVendaTotal() {
        return precoVendaTotal;
    }

    public double getPrecoVendaUnitario() {
        return precoVendaUnitario;
    }

    public boolean getProdutoStFonte() {
        return produtoStFonte;
    }

    public double getQuantidade() {
        return quantidade;
    }

    /**
     * valorContaCorrente is unboxed here, so it must be non-null or a NullPointerException is
     * thrown. Example: baseSt 1, baseIpi 2, valorContaCorrente 10, saldoCCItemInserido 4 gives 13,
     * or 9 when removerItem is true.
     */
    public double getSaldoCCFornecedor(final double baseSt, final double baseIpi, final boolean removerItem) {
        return removerItem ? baseSt + baseIpi + getValorContaCorrente() + (saldoCCItemInserido * -1) : baseSt + baseIpi + getValorContaCorrente();
    }

    public double getSaldoCCItemInserido() {
        return saldoCCItemInserido;
    }

    /**
     * Uses the same formula and the same non-null valorContaCorrente requirement as
     * getSaldoCCFornecedor.
     */
    public double getSaldoCCPedido(final double baseSt, final double baseIpi, final boolean removerItem) {
        return removerItem ? baseSt + baseIpi + getValorContaCorrente() + (saldoCCItemInserido * -1) : baseSt + baseIpi + getValorContaCorrente();
    }

    public Double getValorCBS() {
        return valorCBS;
    }

    public Double getValorComissao() {
        return valorComissao;
    }

    public Double getValorContaCorrente() {
        return valorContaCorrente;
    }

    public double getValorFecp() {
        return valorFecp;
    }

    public Double getValorIBS() {
        return valorIBS;
    }

    /**
     * Sums only IPI, ST and FECP; valorIBS and valorCBS are not included.
     */
    public double getValorImpostos() {
        return valorIpi + valorSt + valorFecp;
    }

    public double getValorIpi() {
        return valorIpi;
    }

    public double getValorSt() {
        return valorSt;
    }

    /**
     * The comparison is case-sensitive, so only an uppercase "A" counts.
     */
    public boolean isExibirAmbosCampos() {
        return getModoCampos() != null && getModoCampos().equals("A");
    }

    /**
     * True for "Y" or "A", so both modes show the total field.
     */
    public boolean isExibirCampoValorTotal() {
        return getModoCampos() != null && (getModoCampos().equals("Y") || getModoCampos().equals("A"));
    }

    /**
     * True for "N" or "A", so the unit field appears in unit-only mode and in both-fields mode.
     */
    public boolean isExibirCampoValorUnitario() {
        return getModoCampos() != null && (getModoCampos().equals("N") || getModoCampos().equals("A"));
    }

    public boolean isValidarPrecoFabrica() {
        return validarPrecoFabrica;
    }

    public void setDescMinimoContaCorrente(final Double descMinimoContaCorrente) {
        this.descMinimoContaCorrente = descMinimoContaCorrente;
    }

    public void setEstoque(final double estoque) {
        this.estoque = estoque;
    }

    public void setEstoqueBloqueado(final Double estoqueBloqueado) {
        this.estoqueBloqueado = estoqueBloqueado;
    }

    /**
     * Two overloads exist. This one stores whatever it gets, including null, while the primitive
     * one below autoboxes and so never stores null.
     */
    public void setEstoqueSup(final Double estoqueSup) {
        this.estoqueSup = estoqueSup;
    }

    public void setEstoqueSup(final double estoqueSup) {
        this.estoqueSup = estoqueSup;
    }

    public void setModoCampos(final String modoCampos) {
        this.modoCampos = modoCampos;
    }

    public void setNumeroCasasDecimais(final int numeroCasasDecimais) {
        this.numeroCasasDecimais = numeroCasasDecimais;
    }

    public void setPercComissao(final Double percComissao) {
        this.percComissao = percComissao;
    }

    public void setPercContaCorrente(final Double percContaCorrente) {
        this.percContaCorrente = percContaCorrente;
    }

    public void setPercentualDesconto(final double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public void setPercentualFlexMaxAcrescimo(final double percentualFlexMaxAcrescimo) {
        this.percentualFlexMaxAcrescimo = percentualFlexMaxAcrescimo;
    }

    public void setPercentualFlexMaxDesconto(final double percentualFlexMaxDesconto) {
        this.percentualFlexMaxDesconto = percentualFlexMaxDesconto;
    }

    public void setPercentualLucratividade(final Double percentualLucratividade) {
        this.percentualLucratividade = percentualLucratividade;
    }

    public void setPercentualPrecoFabrica(final Double percentualPrecoFabrica) {
        this.percentualPrecoFabrica = percentualPrecoFabrica;
    }

    public void setPrecoBaseContaCorrente(final double precoBaseContaCorrente) {
        this.precoBaseContaCorrente = precoBaseContaCorrente;
    }

    public void setPrecoFabrica(final Double precoFabrica) {
        this.precoFabrica = precoFabrica;
    }

    public void setPrecoMaximo(final Double precoMaximo) {
        this.precoMaximo = precoMaximo;
    }

    public void setPrecoMaximoConsumidor(final Double precoMaximoConsumidor) {
        this.precoMaximoConsumidor = precoMaximoConsumidor;
    }

    /**
     * The primitive overload autoboxes, so it can never set precoMinimo to null; passing null
     * requires the Double overload below.
     */
    public void setPrecoMinimo(final double precoMinimo) {
        this.precoMinimo = precoMinimo;
    }

    public void setPrecoMinimo(final Double precoMinimo) {
        this.precoMinimo = precoMinimo;
    }

    public void setPrecoMinimoContaCorrente(final Double precoMinimoContaCorrente) {
        this.precoMinimoContaCorrente = precoMinimoContaCorrente;
    }

    public void setPrecoMinimoTabpreco(final Double precoMinimoTabpresco) {
        this.precoMinimoTabpreco = precoMinimoTabpresco;
    }

    public void setPrecoTabela(final double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setPrecoTabelaUnitario(final double precoTabelaUnitario) {
        this.precoTabelaUnitario = precoTabelaUnitario;
    }

    public void setPrecoVenda(final double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setPrecoVendaComImpostos(final double precoVendaComImpostos) {
        this.precoVendaComImpostos = precoVendaComImpostos;
    }

    public void setPrecoVendaTotal(final double precoVendaTotal) {
        this.precoVendaTotal = precoVendaTotal;
    }

    public void setPrecoVendaUnitario(final double precoVendaUnitario) {
        this.precoVendaUnitario = precoVendaUnitario;
    }

    public void setProdutoStFonte(final boolean produtoStFonte) {
        this.produtoStFonte = produtoStFonte;
    }

    public void setQuantidade(final double quantidade) {
        this.quantidade = quantidade;
    }

    public void setSaldoCCItemInserido(final double saldoCCItemInserido) {
        this.saldoCCItemInserido = saldoCCItemInserido;
    }

    public void setValidarPrecoFabrica(final boolean validarPrecoFabrica) {
        this.validarPrecoFabrica = validarPrecoFabrica;
    }

    public void setValorCBS(final Double valorCBS) {
        this.valorCBS = valorCBS;
    }

    public void setValorComissao(final Double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public void setValorContaCorrente(final Double valorContaCorrente) {
        this.valorContaCorrente = valorContaCorrente;
    }

    public void setValorFecp(final double valorFecp) {
        this.valorFecp = valorFecp;
    }

    public void setValorIBS(final Double valorIBS) {
        this.valorIBS = valorIBS;
    }

    public void setValorIpi(final double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public void setValorSt(final double valorSt) {
        this.valorSt = valorSt;
    }
}
