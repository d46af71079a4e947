/*
 * Holds the context menu logic shared by the order list and grid adapters. buildMenuVisibility
 * maps each action menu id to whether it is shown, mostly from PermissionsManager checks.
 * dispatchMenuAction reduces the row data (a product, a sales-history entry or an order item) to a
 * product and a packaging code, then calls the matching ProdutoActionListener method. Both methods
 * are static and keep no state between calls.
 */
package br.com.fentanix.ionvendas.ui.menu.pedido;

import android.text.TextUtils;
import android.view.MenuItem;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoApresentacao;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import java.io.File;
import java.util.HashMap;

public final class ProdutoMenuHelper
{
    /**
     * Returns true when the menu id matches one of the listed actions and the listener was called,
     * and false for any other id, in which case no listener method runs.
     */
    public static <T> boolean dispatchMenuAction(final MenuItem item, final T data, final Integer position,
            final ProdutoActionListener listener)
    {
        Produto     produto;
        String      codigoEmbalagem;
        PedidoItem pedidoItem = null;

        if (data instanceof Produto)
        {
            produto         = (Produto) data;
            codigoEmbalagem = produto.getCodembalagem();
        }
        else if (data instanceof HistprodVenda)
        {
            // For a sales-history row, the history's product gets a new ProdutoApresentacao
            // carrying the last sale price, so listeners read that price instead of a current one.
            final HistprodVenda historico = (HistprodVenda) data;

            codigoEmbalagem = historico.getCodembalagem();
            produto         = historico.getProduto();
            produto.setApresentacao(new ProdutoApresentacao());
            produto.getApresentacao().setPrecoVenda(historico.getPrecoultvenda());
        }
        else
        {
            // Any data that is neither Produto nor HistprodVenda is cast to PedidoItem. A null
            // data ends up here too, because instanceof is false for null, and leaves produto null
            // and the packaging code empty.
            pedidoItem = (PedidoItem) data;

            if (pedidoItem != null)
            {
                // When the item has no packaging, the code becomes an empty string rather than
                // null.
                codigoEmbalagem = (pedidoItem.getEmbalagem() != null)? pedidoItem.getEmbalagem().getCodembalagem() : "";
                produto = pedidoItem.getProduto();

                if (produto != null)
                {
                    // The product gets a new presentation, with the price set from the item's
                    // table price only when the item has a presentation; otherwise the price is
                    // left unset.
                    produto.setApresentacao(new ProdutoApresentacao());

                    if (pedidoItem.getApresentacao() != null )
                    {
                        produto.getApresentacao().setPrecoVenda(pedidoItem.getApresentacao().getPrecoTabela());
                    }
                }
            }
            else
            {
                codigoEmbalagem = "";
                produto = null;
            }
        }

        switch (item.getItemId())
        {
        case R.id.action_precificacao:
            listener.precificacao(produto, position);
            return true;

        case R.id.action_cotacao:
            listener.cotacao(produto, codigoEmbalagem, position);
            return true;

        case R.id.action_historico_compras:
            listener.historicoCompras(produto, position);
            return true;

        case R.id.action_excluir_item_tabela:
            // This action builds a new PedidoItem around the product instead of using pedidoItem,
            // which is null unless the row data was an order item.
            listener.excluirItem(new PedidoItem(2, -1, produto), position);
            return true;

        case R.id.action_excluir:
            // pedidoItem is passed as it is, so for Produto or HistprodVenda rows the listener
            // receives null.
            listener.excluirItem(pedidoItem, position);
            return true;

        case R.id.action_detalhes_preco:
            // The payment plan is read from the order held by the PrintServiceProvider singleton
            // at the moment the action is dispatched.
            listener.detalhesPreco(produto, PrintServiceProvider.getInstance().getPedido().getPlanoPagamento(), position);
            return true;

        case R.id.action_previsao_recebimento:
            listener.previsaoRecebimento(produto, position);
            return true;

        case R.id.action_dados_adicionais:
            listener.dadosAdicionais(produto, position);
            return true;
            
        case R.id.action_validade:
            listener.validade(produto, position);
            return true;

        case R.id.action_detalhes_estoque:
            listener.detalhesEstoque(produto, position);
            return true;

        case R.id.action_produtos_similares:
            listener.produtosSimilares(produto, position);
            return true;

        case R.id.action_recomendacoes:
            listener.recomendacoes(produto, position);
            return true;

        case R.id.action_ultimos_pedidos:
            listener.ultimosPedidos(produto, position);
            return true;

        case R.id.action_share_image:
            listener.shareImage(produto, position);
            return true;

        default:
        }

        return false;
    }

    /**
     * Each value in the map is whether that menu id is shown for the given item. Permission-based
     * entries are the same for every row; only table-row delete and image sharing depend on the
     * item itself.
     */
    public static <T extends EntityProtocol<P>, P> HashMap<Integer, Boolean> buildMenuVisibility(final Pedido pedido,
            final int position, final T item, final int viewType)
    {
        final HashMap<Integer, Boolean> states = new HashMap<>();

        states.put(R.id.action_precificacao,            PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_212));
        states.put(R.id.action_cotacao,                 PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_211));
        states.put(R.id.action_historico_compras,       PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_218));
        // Shown only for a Produto that is already added, when an order is given and its
        // IONV_PED_CHAVE_TRIPLA value resolves through TipoChaveTripla.valueOf to UNICO; every
        // other item type gets false. valueOf throws IllegalArgumentException when the value names
        // no constant.
        states.put(R.id.action_excluir_item_tabela,     (item instanceof Produto)? (((Produto) item).isAdicionado() && (pedido != null) && (PedidoItemPricing.TipoChaveTripla.valueOf(pedido
                                                                                   .getConfiguracoes().IONV_PED_CHAVE_TRIPLA.getValue()) == PedidoItemPricing.TipoChaveTripla.UNICO)) : false);
        states.put(R.id.action_detalhes_preco,          PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_215));
        states.put(R.id.action_detalhes_estoque,        PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_213));
        states.put(R.id.action_previsao_recebimento,    PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_216));
        states.put(R.id.action_validade,                PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207));
        states.put(R.id.action_dados_adicionais,        PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_217));
        // Recommendations depend on a license check and on the global recommendation mode
        // differing from "D", not on a permission.
        states.put(R.id.action_recomendacoes,LicenseChecks.hasLicense() && (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_MODO_SISTEMA_RECOMENDACAO)
                .equals("D")));
        states.put(R.id.action_ultimos_pedidos,PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_219));
        states.put(R.id.action_share_image,             PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_208));

        // if there is no image, disable
        if ((states.get(R.id.action_share_image) == true) && (item != null))
        {
            // The IMAGEM property value is cast to String and looked up on the local file system.
            // For example, sharing is permitted but the path is empty or points to a missing file,
            // so the entry is turned to false.
            final String imagePath = (String) item.getProperty("IMAGEM").getValue();

            if (TextUtils.isEmpty(imagePath) || (new File(imagePath).exists() == false))
            {
                states.put(R.id.action_share_image, false);
            }
        }

        return states;
    }
}
