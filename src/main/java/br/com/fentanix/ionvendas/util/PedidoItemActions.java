/*
 * Sends one chosen action on an order item to the screen for it, by opening a dialog or starting
 * an activity.
 */
package br.com.fentanix.ionvendas.util;

import androidx.appcompat.app.AppCompatActivity;

import br.com.fentanix.ionvendas.activity.pedido.produto.CotacaoConcorrenteActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoItemDetalhesActivity_;
import br.com.fentanix.ionvendas.dialog4.HistoricoCompraDialog;
import br.com.fentanix.ionvendas.dialog4.PedidoItemDetalheDialog;
import br.com.fentanix.ionvendas.dialog4.PrevisaoRecebimentoDialog;
import br.com.fentanix.ionvendas.dialog4.UltimosPedidosDialog;
import br.com.fentanix.ionvendas.dialog4.ValidadeProdutoDialog;
import br.com.fentanix.ionvendas.ui.helper.MaskLegendDialog;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoApresentacao;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

public final class PedidoItemActions {

    /**
     * itemAction selects the action: 1 to 5 open dialogs, 6 starts the competitor-quote activity,
     * 7 shows the mask legend and 8 starts the item details activity. Any other value does
     * nothing. Each dialog is shown on the activity's support fragment manager under its own tag.
     */
    public static void openItemAction(AppCompatActivity activity, Pedido pedido, PedidoItem item, int itemAction) {
        switch (itemAction) {
            case 1:
                // The filial code comes from PedidoPricing, given both the order and the item,
                // while cases 2 and 3 take it straight from the order's filial.
                ValidadeProdutoDialog.newInstance(PedidoPricing.getFilialCodigo(pedido, item),
                        item.getProduto().getCodprod(), item.getProduto().getDescricao())
                        .show(activity.getSupportFragmentManager(), "validade_produto");
                break;
            case 2:
                HistoricoCompraDialog.newInstance(item.getProduto(),
                        pedido.getCliente().getCodcli(), pedido.getFilial().getCodFilial())
                        .show(activity.getSupportFragmentManager(), "hist_prod_vendas");
                break;
            case 3:
                UltimosPedidosDialog.newInstance(item.getProduto(),
                        pedido.getCliente().getCodcli(), pedido.getFilial().getCodFilial())
                        .show(activity.getSupportFragmentManager(), "ult_pedidos");
                break;
            case 4:
                PedidoItemDetalheDialog.newInstance(item).show(activity.getSupportFragmentManager(), "detalhes_comissao");
                break;
            case 5:
                PrevisaoRecebimentoDialog.newInstance(item.getProduto()).show(activity.getSupportFragmentManager(), "prev_recebimento");
                break;
            case 6:
                // The product gets a new ProdutoApresentacao whose sale price is the item's table
                // price, so the activity started below receives that price. This changes the
                // item's own product object, not a copy.
                item.getProduto().setApresentacao(new ProdutoApresentacao());
                item.getProduto().getApresentacao().setPrecoVenda(item.getApresentacao().getPrecoTabela());
                // The packaging code passed along is the item's, not the product's.
                CotacaoConcorrenteActivity_.intentBuilder(activity).withProduto(item.getProduto()).withCodEmbalagem(item.getEmbalagem().getCodembalagem()).start();
                break;
            case 7:
                MaskLegendDialog.showLegend(activity, Mask.MaskType.PRODUTOS);
                break;
            case 8:
                PedidoItemDetalhesActivity_.builder(activity).start();
                break;
        }
    }
}
