/*
 * Shows the commercial policies for the product of the current order item in a list. A full
 * rebuild looks up the product's masks and turns every mask except a few excluded codes into a
 * policy entry, then appends the item's display policies. Price, quantity, discount and packaging
 * changes do only a light refresh: they swap the adapter's items for the item's display policies.
 * The change callbacks do nothing until a first full rebuild has created the adapter.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter5.PoliticaComercialAdapter;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.PoliticaMascara;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.view.EmptyView;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PoliticasComerciaisFragment extends PedidoBaseFragment {

    private PoliticaComercialAdapter politicasAdapter;

    ListView politicasList;

    EmptyView emptyView;

    /**
     * Loaded lazily on the first refresh and reused afterwards. A subclass may also restore it
     * from saved state, which skips the query.
     */
    ArrayList<Mask> masks;

    /**
     * updateMain chooses the path. True, or no adapter yet, rebuilds everything; false with an
     * existing adapter only replaces the items. It returns early with no order, a null item, or
     * before the list view is bound.
     */
    private void refreshPoliticas(PedidoItem item, boolean updateMain) {
        if (!this.hasPedido()) return;
        if (item == null) {
            return;
        }
        if (this.politicasList == null) return;
        if (this.masks == null) {
            MaskService maskService = new MaskService();
            // This runs once per fragment instance and only while masks is null; the service is
            // disposed right after the query.
            this.masks = (ArrayList<Mask>) maskService.listMasks(Mask.MaskType.PRODUTOS, 1081359L);
            maskService.dispose();
        }
        if (this.politicasAdapter != null && !updateMain) {
            // The light path passes only the display policies, so mask-derived entries from an
            // earlier full rebuild are not part of the new items.
            this.politicasAdapter.replaceItems(item.getPoliticasExibicao());
        } else {

            List<Mask> produtoMasks = new ArrayList<>();
            // Any exception during the product lookup is swallowed, which leaves produtoMasks
            // empty; the list then shows only the item's display policies.
            try {
                try (ProdutoBll produtoBll = new ProdutoBll()) {

                    FilterSet filters = new FilterSet();
                    // Offset 0 and limit 1, filtered by product code, ask for at most the single
                    // matching product; only the first result's masks are used.
                    filters.addFilter(ConfigFilter.OFFSET(0));
                    filters.addFilter(ConfigFilter.LIMIT(1));
                    filters.addFilter(ProdutoFilter.FILTER_NUMBER(item.getProduto().getCodprod()));

                    List<Produto> produtos = produtoBll.listProdutosPorMascara(this.getPedido(), filters, Mask.MaskOption.CARDS);
                    if (produtos.size() > 0) {
                        produtoMasks.addAll(produtos.get(0).getMasks());
                    }
                    produtoBll.dispose();
                }
            } catch (Exception ignored) {
            }
            ArrayList<Politica> politicas = new ArrayList();
            // masks with these codes are not listed as policies
            for (Mask mask : produtoMasks) {
                if (8L != mask.getMask()
                        && 2L != mask.getMask()
                        && 4L != mask.getMask()
                        && 1L != mask.getMask()
                        && 32768L != mask.getMask()) {
                    Politica politica = new PoliticaMascara();
                    politica.setMask(mask);
                    politicas.add(politica);
                }
            }
            // Display policies are added after the mask entries, so mask-based policies appear
            // first in the list.
            politicas.addAll(item.getPoliticasExibicao());
            // Every full rebuild creates a new adapter, so the light-refresh path keeps working on
            // this newest instance.
            this.politicasAdapter = new PoliticaComercialAdapter(this.getBaseActivityRoot(), politicas, this.masks);
            this.politicasList.setAdapter(this.politicasAdapter);
            this.politicasList.setEmptyView(emptyView);
        }
    }

    @Override
    public void onPrecoVendaChanged(Double precoVenda, Double precoVendaAnterior) {
        if (!this.hasPedido()) return;
        // Returns before calling super when no adapter exists yet, so the base class does not see
        // changes made before the first full rebuild. The other change callbacks follow the same
        // pattern.
        if (this.politicasAdapter == null) return;
        super.onPrecoVendaChanged(precoVenda, precoVendaAnterior);
        this.refreshPoliticas(this.getPedidoItem(), false);
    }

    @Override
    public void onQuantidadeChanged(Double quantidade, Double ultimaQuantidade) {
        if (!this.hasPedido()) return;
        if (this.politicasAdapter == null) return;
        super.onQuantidadeChanged(quantidade, ultimaQuantidade);
        this.refreshPoliticas(this.getPedidoItem(), false);
    }

    @Override
    protected String getEventTag() {
        return null;
    }

    @Override
    protected void onSetup() {
        if (!this.hasPedido()) return;
        if (this.getPedidoItem() == null) {
            return;
        }
        // onSetup and onItemLoadFinished both force a full rebuild, because the product, and so
        // its masks, may have changed.
        refreshPoliticas(this.getPedidoItem(), true);
    }

    @Override
    public void onDescontoChanged(final Double desconto, final Double descontoAnterior) {
        if (!this.hasPedido()) return;
        if (this.politicasAdapter == null) return;
        super.onDescontoChanged(desconto, descontoAnterior);
        this.refreshPoliticas(this.getPedidoItem(), false);
    }

    @Override
    public void onEmbalagemChanged(final ProdutoEmbalagem embalagem, final ProdutoEmbalagem embalagemAnterior) {
        if (!this.hasPedido()) return;
        if (this.politicasAdapter == null) return;
        super.onEmbalagemChanged(embalagem, embalagemAnterior);
        this.refreshPoliticas(this.getPedidoItem(), false);
    }

    @Override
    public void onItemLoadFinished(PedidoItem item) {
        super.onItemLoadFinished(item);
        refreshPoliticas(item, true);
    }
}
