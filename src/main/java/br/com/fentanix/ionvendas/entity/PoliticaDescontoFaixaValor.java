/*
 * Collects, for one commercial policy, the order items it covers, and checks them against the
 * policy's value range. addPolitica copies the policy's code, discount and minimum and maximum
 * from a PoliticaComercial. addProduto records each item's product and adds its line total to
 * precoTotal. isPoliticaValida and isDescAcresValido test the accumulated state. getErrorMsg
 * renders that state as HTML text, so it reflects whatever has been added up to that point.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Entity class for the "policy" that checks the product value
 */
public class PoliticaDescontoFaixaValor extends EntityBase {

    private int codPolitica;
    private double vlrMinimo;
    private double vlrMaximo;
    private double precoTotal;
    private double percDescPolitica;
    private double percDescProduto;
    private List<Produto> produtos;

    /**
     * Does not reset produtos or precoTotal, so reusing one instance for a second policy keeps the
     * first policy's items and total.
     */
    public void addPolitica(PoliticaComercial pc) {
        this.setCodPolitica(pc.getCodigo());
        this.setPercDescPolitica(pc.getPercDesc());
        this.setVlrMinimo(pc.getVlrMinimo());
        this.setVlrMaximo(pc.getVlrMaximo());
    }

    /**
     * The new Produto carries only the code and description. usarTabela selects the table price
     * over the sale price: precoTabela 10 with quantidade 3 adds 30.
     */
    public void addProduto(PedidoItem pedidoItem, boolean usarTabela) {
        Produto p = new Produto();
        p.setCodprod(pedidoItem.getProduto().getCodprod());
        p.setDescricao(pedidoItem.getProduto().getDescricao());
        this.getProdutos().add(p);
        if (usarTabela)
            this.addValor(pedidoItem.getPrecoTabela() * pedidoItem.getQuantidade());
        else
            this.addValor(pedidoItem.getPrecoVenda() * pedidoItem.getQuantidade());
    }

    /**
     * Running sum with no bounds check, so a negative precoItem lowers the total.
     */
    public void addValor(double precoItem) {
        this.precoTotal = this.getPrecoTotal() + precoItem;
    }

    public int getCodPolitica() {
        return codPolitica;
    }

    /**
     * The header label depends on isPoliticaValida: a total inside the range gets "(Desconto
     * acima)" and one outside gets "(Fora da faixa)". The discount is multiplied by 100, so 0.05
     * prints as 5.00%. Locale.getDefault() chooses the decimal separator.
     */
    public String getErrorMsg() {
        StringBuilder errorMsg = new StringBuilder();
        if (isPoliticaValida()) {
            errorMsg.append(String.format(Locale.getDefault(), "<font face='monospace'><br /><b>Política %d <font color=\"#E84E40\"><small>(Desconto acima)</small></font></b><br />Desconto: %.2f%%.<br />Faixa: %.2f à %.2f.<br /><br />Produtos relacionados:",
                    this.getCodPolitica(), this.getPercDescPolitica() * 100, this.getVlrMinimo(), this.getVlrMaximo()));
        } else {
            errorMsg.append(String.format(Locale.getDefault(), "<font face='monospace'><br /><b>Política %d <font color=\"#E84E40\"><small>(Fora da faixa)</small></font></b><br />Desconto: %.2f%%.<br />Faixa: %.2f à %.2f.<br /><br />Produtos relacionados:",
                    this.getCodPolitica(), this.getPercDescPolitica() * 100, this.getVlrMinimo(), this.getVlrMaximo()));
        }
        // Adds one line per product, with its code and description, in insertion order.
        for (Produto p : this.getProdutos())
            errorMsg.append(String.format(Locale.getDefault(), "<br />%d - %s; ", p.getCodprod(), p.getDescricao()));
        errorMsg.append("<br />").append(String.format(Locale.getDefault(), "Total ..... %.2f", this.getPrecoTotal()));
        errorMsg.append("<br /></font>");
        return errorMsg.toString();
    }

    public double getPercDescPolitica() {
        return percDescPolitica;
    }

    public double getPercDescProduto() {
        return percDescProduto;
    }

    public double getPrecoTotal() {
        return precoTotal;
    }

    /**
     * Creates the list lazily, so this getter never returns null and callers can add to it
     * directly.
     */
    public List<Produto> getProdutos() {
        if (produtos == null)
            produtos = new ArrayList<>();
        return produtos;
    }

    public double getVlrMaximo() {
        return vlrMaximo;
    }

    public double getVlrMinimo() {
        return vlrMinimo;
    }

    public boolean isDescAcresValido() {
        // Valid when the largest product discount does not exceed the policy's discount. For
        // example, 0.07 against 0.05 returns false.
        return this.getPercDescProduto() <= this.getPercDescPolitica();
    }

    public boolean isPoliticaValida() {
        // Both bounds are inclusive: with a range of 100 to 500, a total of exactly 100 or exactly
        // 500 is in range.
        return this.getPrecoTotal() >= this.getVlrMinimo() && this.getPrecoTotal() <= this.getVlrMaximo();
    }

    public void setCodPolitica(int codPolitica) {
        this.codPolitica = codPolitica;
    }

    public void setPercDescPolitica(double percDescPolitica) {
        this.percDescPolitica = percDescPolitica;
    }

    public void setPercDescProduto(double percDesc) {
        // Keeps the maximum seen so far, so setting 0.03 after 0.05 leaves 0.05. The value can
        // never be lowered through this setter.
        this.percDescProduto = percDesc > this.percDescProduto ? percDesc : this.percDescProduto;
    }

    public void setPrecoTotal(double precoTotal) {
        this.precoTotal = precoTotal;
    }

    public void setProdutos(List<Produto> produtos) {
        // Accepts null, in which case the next getProdutos call creates a new empty list.
        this.produtos = produtos;
    }

    public void setVlrMaximo(double vlrMaximo) {
        this.vlrMaximo = vlrMaximo;
    }

    public void setVlrMinimo(double vlrMinimo) {
        this.vlrMinimo = vlrMinimo;
    }
}
