/*
 * Loads a Pedido's items for an endless list menu. fetchItems and countItems each create a
 * PedidoItemPricing, query it with the given filter, and dispose it in finally. Both return an
 * empty list or zero when no Pedido is set, and both log failures and rethrow them as
 * IonRuntimeException. onSectionRequested runs the base handling and then logs the last element
 * and count queries stored in KeyValueStore, along with the limit and size it received.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProtocolMenuAdapter;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.paging.Range;

import java.util.ArrayList;
import java.util.List;

public class PedidoItemLoader extends ProtocolMenuAdapter<PedidoItem, Integer> {

    public PedidoItemLoader(Context context, Pedido pedido, androidx.loader.app.LoaderManager loaderManager, LayoutConfiguration layoutConfiguration, boolean editable) {
        super(context, pedido, 3, loaderManager, layoutConfiguration, null, R.menu.row_produto_item, editable);
        // The maximum count is set to the largest int value, and the selection to -1, which is
        // never a valid list index.
        setMaxCount(Integer.MAX_VALUE);
        selectPosition(-1);
    }

    @Override
    protected List<PedidoItem> fetchItems(FilterSet filter) {
        ErrorLogger.logMessage("ITENS: onLoadListInBackground");

        List<PedidoItem> elements = new ArrayList<>();

        if (getPedido() == null){
            ErrorLogger.logMessage("ITENS: Pedido está nulo!");
            return elements;
        }

        // A new pricing instance is created on each call and disposed in finally, whether the
        // query returns or throws.
        PedidoItemPricing service = new PedidoItemPricing();

        try{
            elements = service.getItensByFilter(getPedido(), filter, false);
        }catch (Exception ex){
            ErrorLogger.logMessage("ITENS: Erro ao listar produtos. Erro: " + ex.getMessage());
            ErrorLogger.logException(ex);

            // The failure is wrapped in an unchecked exception, so it reaches the caller instead
            // of an empty list.
            throw new IonRuntimeException(ex);
        }finally {
            service.dispose();
        }

        return elements;
    }

    @Override
    protected int countItems(FilterSet filter, Holder<List<DataIndexItem>> indexes) {
        int count = 0;

        ErrorLogger.logMessage("ITENS: onLoadListSizeInBackground");

        if (getPedido() == null){
            ErrorLogger.logMessage("ITENS: Pedido está nulo!");
            return count;
        }

        PedidoItemPricing service = new PedidoItemPricing();
        try {
            count = service.contarItensPedido(getPedido(), filter);
        } catch (Exception ex) {
            ErrorLogger.logMessage("ITENS: Erro ao descobrir a quantidade de produtos. Erro: " + ex.getMessage());

            // Only the message is logged here before rethrowing; unlike fetchItems, logException
            // is not called.
            throw new IonRuntimeException(ex);

        } finally {
            service.dispose();
        }

        return count;
    }

    @Override
    protected void onSectionRequested(Range range, int items, int maxItems) {
        // The base handling runs first; everything after it only reports.
        super.onSectionRequested(range, items, maxItems);

        ErrorLogger.logMessage("ITENS: Erro no range obtido!");

        // Reports the last queries used by the list to help diagnose the range error
        try {
            // These fixed keys hold the queries last saved for this tab. In the messages below,
            // maxItems is logged as Limit and items as Size.
            String query = KeyValueStore.getInstance().get("ABA_ITENS_ELEMENTOS_KEY");
            String sizeQuery = KeyValueStore.getInstance().get("ABA_ITENS_COUNT_KEY");

            ErrorLogger.logMessage("ITENS: Limit: " + maxItems);
            ErrorLogger.logMessage("ITENS: Size: " + items);
            ErrorLogger.logMessage("ITENS: Query Elementos: " + query);
            ErrorLogger.logMessage("ITENS: Query Size: " + sizeQuery);

            // The queries are logged as an exception so they reach the error log with a stack
            // trace.
            ErrorLogger.logException(new Exception("ITENS - Exceção de range do Endless. Query Elementos: " + query +
                    "   \n\n" +
                    "****** Query Size: " + sizeQuery));

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    protected String getCacheKey() {
        // This fixed key differs from the mix loader's key.
        return "PedidoItensEndlessLoader";
    }
}
