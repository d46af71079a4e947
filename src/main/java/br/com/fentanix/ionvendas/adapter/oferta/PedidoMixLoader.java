/*
 * Loads a Pedido's product history for an endless list menu. fetchItems and countItems each create
 * a HistoricoProdutoService, query it with the given filter, and dispose it in finally. Both
 * return an empty list or zero when no Pedido is set. A failure in fetchItems is logged and yields
 * an empty list, while a failure in countItems is logged and rethrown. onSectionRequested runs the
 * base handling and then logs the last element and count queries stored in KeyValueStore.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProtocolMenuAdapter;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.paging.Range;

import java.util.ArrayList;
import java.util.List;

public class PedidoMixLoader extends ProtocolMenuAdapter<HistprodVenda, Integer> {
    public PedidoMixLoader(Context context, Pedido pedido, androidx.loader.app.LoaderManager loaderManager, LayoutConfiguration layoutConfiguration, boolean editable) {
        super(context, pedido, 2, loaderManager, layoutConfiguration, null, R.menu.row_produto_mix, editable);
        // -1 is never a valid list index, so no row starts out selected.
        selectPosition(-1);
    }

    @Override
    protected List<HistprodVenda> fetchItems(FilterSet filter) {
        ErrorLogger.logMessage("MIX: onLoadListInBackground");

        List<HistprodVenda> elements = new ArrayList<>();

        if (getPedido() == null){
            ErrorLogger.logMessage("MIX: Pedido está nulo!");
            return elements;
        }

        // A new service is created on each call and disposed in finally, whether the query returns
        // or throws.
        HistoricoProdutoService service = new HistoricoProdutoService();

        try{
            elements = service.listarHistoricoPorPedido(getPedido(), filter);
        }catch (Exception ex){
            ErrorLogger.logMessage("MIX: Erro ao listar produtos. Erro: " + ex.getMessage());
            ErrorLogger.logException(ex);
        }finally {
            service.dispose();
        }

        return elements;
    }

    @Override
    protected int countItems(FilterSet filter, Holder<List<DataIndexItem>> indexes) {
        int count = 0;

        ErrorLogger.logMessage("MIX: onLoadListSizeInBackground");

        if (getPedido() == null){
            ErrorLogger.logMessage("MIX: Pedido está nulo!");
            return count;
        }

        HistoricoProdutoService service = new HistoricoProdutoService();
        try {
            // The indexes holder is passed on to the count query together with the filter.
            count = service.contarHistoricoProdutos(getPedido(), filter, indexes);
        } catch (Exception ex) {
            ErrorLogger.logMessage("MIX: Erro ao descobrir a quantidade de produtos. Erro: " + ex.getMessage());
            ErrorLogger.logException(ex);

            // A count failure propagates to the caller, wrapped in a plain RuntimeException.
            throw new RuntimeException(ex);

        } finally {
            service.dispose();
        }

        return count;
    }

    @Override
    protected void onSectionRequested(Range range, int items, int maxItems) {
        // The base handling runs first; everything after it only reports.
        super.onSectionRequested(range, items, maxItems);

        ErrorLogger.logMessage("MIX: Erro no range obtido!");

        // Reports the last queries used by the list to help diagnose the range error
        try {
            // These fixed keys hold the mix tab's last saved queries. In the messages below,
            // maxItems is logged as Limit and items as Size.
            String query = KeyValueStore.getInstance().get("ABA_MIX_ELEMENTOS_KEY");
            String sizeQuery = KeyValueStore.getInstance().get("ABA_MIX_COUNT_KEY");

            ErrorLogger.logMessage("MIX: Limit: " + maxItems);
            ErrorLogger.logMessage("MIX: Size: " + items);
            ErrorLogger.logMessage("MIX: Query Elementos: " + query);
            ErrorLogger.logMessage("MIX: Query Size: " + sizeQuery);

            // The queries are logged as an exception so they reach the error log with a stack
            // trace.
            ErrorLogger.logException(new Exception("MIX - Exceção de range do Endless. Query Elementos: " + query +
                    "   \n\n" +
                    "**** Query Size: " + sizeQuery));

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    protected String getCacheKey() {
        // This fixed key differs from the item loader's key.
        return "PedidoMixEndlessLoader";
    }
}
