/*
 * Pairs one order line with one of its product candidates, so a product can be shown or chosen
 * together with its line's sequence and quantity. SolicitacaoPedidoItem.getProdutosReposta creates
 * one of these per product.
 */
package br.com.fentanix.ionvendas.entity.pedido_ia;

public class SolicitacaoPedidoItemResposta {

    SolicitacaoPedidoItem pedidoIaItem;
    SolicitacaoPedidoItemProduto pedidoIaItemProduto;

    public SolicitacaoPedidoItemResposta(SolicitacaoPedidoItem pii, SolicitacaoPedidoItemProduto piip) {
        pedidoIaItem = pii;
        pedidoIaItemProduto = piip;
    }

    public SolicitacaoPedidoItem getPedidoIaItem() {
        return pedidoIaItem;
    }

    public SolicitacaoPedidoItemProduto getPedidoIaItemProduto() {
        return pedidoIaItemProduto;
    }

    public void setPedidoIaItem(SolicitacaoPedidoItem pedidoIaItem) {
        this.pedidoIaItem = pedidoIaItem;
    }

    public void setPedidoIaItemProduto(SolicitacaoPedidoItemProduto pedidoIaItemProduto) {
        this.pedidoIaItemProduto = pedidoIaItemProduto;
    }

    public SolicitacaoPedidoItemResposta() {
    }
}
