/*
 * Keeps ProdutoInformacoesView in step with the current order item: each change callback first
 * runs the superclass handling, then reloads the view from the item. A subclass must assign
 * produtoInformacoesView before any of these callbacks fire, since each one dereferences it.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.ProdutoInformacoesView;

public class ProdutoInformacoesAtualizador extends PedidoBaseFragment {

    ProdutoInformacoesView produtoInformacoesView;

    @Override
    protected String getEventTag() {
        return null;
    }

    @Override
    public void onPrecoVendaChanged(Double valorAtual, Double novoValor) {
        super.onPrecoVendaChanged(valorAtual, novoValor);
        produtoInformacoesView.loadItems(getPedidoItem());
    }

    @Override
    public void onQuantidadeChanged(Double quantidadeAtual, Double novaQuantidade) {
        super.onQuantidadeChanged(quantidadeAtual, novaQuantidade);
        produtoInformacoesView.loadItems(getPedidoItem());
    }

    @Override
    protected void onSetup() {

        // Both a loaded order and a non-null item are required; otherwise the view keeps its
        // previous contents.
        if(hasPedido() && getPedidoItem() != null) {
            produtoInformacoesView.setPedidoItem(getPedidoItem());
        }

    }

    @Override
    public void onDescontoChanged(Double descontoAtual, Double novoDesconto) {
        super.onDescontoChanged(descontoAtual, novoDesconto);
        produtoInformacoesView.loadItems(getPedidoItem());
    }

    @Override
    public void onEmbalagemChanged(ProdutoEmbalagem embalagemAtual, ProdutoEmbalagem novaEmbalagem) {
        super.onEmbalagemChanged(embalagemAtual, novaEmbalagem);
        produtoInformacoesView.loadItems(getPedidoItem());
    }

    @Override
    public void onItemLoadFinished(PedidoItem pedidoItem) {
        super.onItemLoadFinished(pedidoItem);
        // Uses the item handed to the callback rather than getPedidoItem(), so the view shows
        // exactly what was just loaded.
        produtoInformacoesView.loadItems(pedidoItem);
    }

    @Override
    public void onItemPromocaoChanged(Promocao promocaoAtual, Promocao novoPromocao) {
        super.onItemPromocaoChanged(promocaoAtual, novoPromocao);
        produtoInformacoesView.loadItems(getPedidoItem());
    }
}
