/*
 * Supplies a paged product list for an order. fetchItems loads the products that match the order
 * and the current filter, and countItems reports how many there are and fills the index holder.
 * Both open a ProdutoBll and close it after each call. Products with a recommendation confidence
 * get a recommendation tag with a shared background. onSectionRequested adds diagnostic logging of
 * the stored queries and the filter values on top of the base handling.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProtocolMenuAdapter;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;

import br.com.fentanix.libraries.ionutilities.Holder;

import app.query.FilterItem;
import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.paging.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PedidoTabelaAdapter extends ProtocolMenuAdapter<Produto, Integer> {

    /**
     * Loaded once in the constructor and shared by every recommended product's tag, so getTagInfo
     * does not look up the drawable for each item.
     */
    private final Drawable recomendacaoBackground;

    // =============================      CONSTRUTOR     =============================

    public PedidoTabelaAdapter(
            Context context,
            Pedido pedido,
            androidx.loader.app.LoaderManager loaderManager,
            LayoutConfiguration layoutConfiguration,
            boolean showPromotional)
    {
        super(context, pedido, 1, loaderManager, layoutConfiguration, null, R.menu.row_produto_tabela, showPromotional);

        tag = "PedidoTabelaListEndlessAdapter";
        recomendacaoBackground = ContextCompat.getDrawable(context, R.drawable.background_recomendacao);
        setMaxCount(250);
        selectPosition(-1);
    }

    // ============================= MÉTODOS ABSTRATOS ============================

    @Override
    protected List<Produto> fetchItems(FilterSet filterSet) {
        ErrorLogger.logMessage("TABELA: onLoadListInBackground");
        List<Produto> items = new ArrayList<>();

        // Without an order there is nothing to list, so an empty list is returned without opening
        // ProdutoBll.
        if(getPedido() == null) {
            ErrorLogger.logMessage("TABELA: Pedido está nulo!");
            return items;
        }

        // try-with-resources closes ProdutoBll even on failure. On an exception the error is
        // logged and the empty list created above is returned, so a failed load shows no products.
        try(ProdutoBll produtoBll = new ProdutoBll()){
            items = produtoBll.listProdutosPorMascara(getPedido(), filterSet, Mask.MaskOption.LISTAGEM);
        } catch (Exception e){
            ErrorLogger.logMessage("TABELA: Erro ao listar produtos. Erro: " + e.getMessage());
            ErrorLogger.logException(e);
        }

        return items;
    }

    @Override
    protected int countItems(FilterSet filterSet, Holder<List<DataIndexItem>> indexItemsHolder) {
        ErrorLogger.logMessage("TABELA: onLoadListSizeInBackground");
        int result;

        if(getPedido() == null) {
            ErrorLogger.logMessage("TABELA: Pedido está nulo!");
            return 0;
        }

        try(ProdutoBll produtoBll = new ProdutoBll()){
            result = produtoBll.countProdutosPorTabela(getPedido(), filterSet, indexItemsHolder);
        } catch (Exception e){
            ErrorLogger.logMessage("TABELA: Erro ao descobrir a quantidade de produtos. Erro: " + e.getMessage());
            ErrorLogger.logException(e);
            // Unlike fetchItems, a failed count is logged and then rethrown wrapped in
            // RuntimeException, so callers never receive a count from a failed query.
            throw new RuntimeException(e);
        }

        return result;
    }

    @Override
    protected void onSectionRequested(Range range, int limit, int size) {
        // The base handling runs first; everything after it only logs.
        super.onSectionRequested(range, limit, size);

        ErrorLogger.logMessage("TABELA: Erro no range obtido!");

        // The logging is wrapped so that a failure while reading KeyValueStore or the filter is
        // itself only logged and does not escape this method.
        try{
            // Reads the queries stored under these two keys so that they can be logged.
            String queryElementos = KeyValueStore.getInstance().get("ABA_TABELA_ELEMENTOS_KEY");
            String queryCount = KeyValueStore.getInstance().get("ABA_TABELA_COUNT_KEY");

            ErrorLogger.logMessage("TABELA: Limit: " + size);
            ErrorLogger.logMessage("TABELA: Size: " + limit);
            ErrorLogger.logMessage("TABELA: Query Elementos: " + queryElementos);
            ErrorLogger.logMessage("TABELA: Query Size: " + queryCount);

            Iterator<FilterItem> iterator = getFilter().getIterator();
            while (iterator.hasNext()) {
                FilterItem filterItem = iterator.next();
                // A null filter value is logged as an empty string.
                String value = filterItem.getValue() != null ? filterItem.getValue().toString() : "";
                ErrorLogger.logMessage("TABELA: param["+ filterItem.getColumn() +"]="+value);
            }

            // An exception object is built and logged, not thrown, so the queries reach the
            // exception log together with the stack trace captured at construction.
            ErrorLogger.logException(new Exception("TABELA - Exceção de range do Endless. " +
                    "Query Elementos: " + queryElementos + "   \n\n******* " +
                    "Query Size: " + queryCount));

        } catch (Exception e){
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected FrameLayoutContentGridIon.GridItemTag getTagInfo(Produto content) {
        // A non-null recommendation confidence, whatever its value, marks the product as
        // recommended. Other products get the base class's tag.
        if(content.getRecommendationConfidence() != null)
            return new FrameLayoutContentGridIon.GridItemTag(1, "RECOMENDADO", recomendacaoBackground, 0);

        return super.getTagInfo(content);
    }

    @Override
    protected String getCacheKey() {
        // Returns a fixed key, so every instance of this adapter uses the same cache key.
        return "PedidoTabelaEndlessLoader";
    }

}
