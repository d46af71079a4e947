/*
 * Callbacks for the per-product context menu actions. ProdutoMenuHelper.dispatchMenuAction calls
 * at most one of them per selected menu item, passing the list position the menu was opened on.
 */
package br.com.fentanix.ionvendas.ui.menu.pedido;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;

public interface ProdutoActionListener
{
    void precificacao(Produto produto, int position);
    void cotacao(Produto produto, String codEmbalagem, int position);
    void historicoCompras(Produto produto, int position);
    /**
     * Receives either the row's own order item or a new PedidoItem built around the product,
     * depending on which delete action was chosen; it may be null for rows that are not order
     * items.
     */
    void excluirItem(PedidoItem item, int position);
    /**
     * plpag is taken from the order held by PrintServiceProvider.
     */
    void detalhesPreco(Produto produto, Plpag plpag, int position);
    void previsaoRecebimento(Produto produto, int position);
    void dadosAdicionais(Produto produto, int position);
    void validade(Produto produto, int position);
    void detalhesEstoque(Produto produto, int position);
    void recomendacoes(Produto produto, int position);
    void produtosSimilares(Produto produto, int position);
    void ultimosPedidos(Produto produto, int position);
    void shareImage(Produto produto, int position);
}
