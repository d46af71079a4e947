/*
 * Supplies an order's product list page by page, loading each page through the product business
 * layer with limit and offset filters, and marks recommended products with a highlighted tag. The
 * base list adapter is built with the product table menu, and this class provides only the row
 * query and the tag choice.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.graphics.drawable.Drawable;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.ui.menu.pedido.PedidoProtocolListAdapter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;

import androidx.core.content.ContextCompat;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ProductTableAdapter extends PedidoProtocolListAdapter<Produto, Integer> {

    private final Drawable recommendationBackground;

    public ProductTableAdapter(BaseActivity activity, androidx.loader.app.LoaderManager loaderManager,
                               int loaderId, Pedido pedido, LayoutConfiguration layoutConfiguration,
                               FilterSet.FilterSetHolder filterSetHolder) {

        super(activity, loaderManager, loaderId, 100,
                layoutConfiguration, R.menu.row_produto_tabela, pedido, filterSetHolder);

        recommendationBackground = ContextCompat.getDrawable(activity, R.drawable.background_recomendacao);
    }

    /**
     * Returns an empty list when there is no order, or when the query fails (the failure is
     * logged). The business object is disposed in the finally block on both paths.
     */
    @Override
    protected List<Produto> queryProtocols(String param, int offset, int limit, boolean fullquery,
                                           Pedido sessionArg, FilterSet activeFilters) {

        ProdutoBll bll = null;
        List<Produto> items = new ArrayList<>();

        if (sessionArg == null)
            return items;
        try {

            bll = new ProdutoBll();

            // The limit and offset are added to the filter set passed in, not to a copy.
            activeFilters.addFilter(ConfigFilter.LIMIT(limit));
            activeFilters.addFilter(ConfigFilter.OFFSET(offset));

            items = bll.listProdutosPorMascara(sessionArg, activeFilters, Mask.MaskOption.LISTAGEM);

        } catch (Exception e) {

            ErrorLogger.logException(e);

        } finally {

            if (bll != null) {
                bll.dispose();
            }
        }
        return items;
    }

    @Override
    protected FrameLayoutContentGridIon.GridItemTag getTagInfo(Produto item) {

        // Recommended products get a highlighted tag
        if (item.getRecommendationConfidence() != null) {
            return new FrameLayoutContentGridIon.GridItemTag(1,
                    "RECOMENDADO", recommendationBackground, 0);
        }
        return super.getTagInfo(item);
    }
}
