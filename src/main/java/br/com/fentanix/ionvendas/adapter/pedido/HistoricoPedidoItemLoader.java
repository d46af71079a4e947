/*
 * Loads the items of one order, identified by the id given at construction, through
 * PedidoItemPricing and shows each as a recycled row view. The order id is fixed for the lifetime
 * of the loader because there is no setter. Selecting an item does nothing in this list.
 */
package br.com.fentanix.ionvendas.adapter.pedido;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoItemRowView;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoItemRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class HistoricoPedidoItemLoader extends LoaderListAdapter<PedidoItem> {

    /**
     * Set once by the constructor and read by every load.
     */
    private long pedidoId;

    public HistoricoPedidoItemLoader(BaseActivityRoot context, LoaderManager loaderManager, int loaderId, long pedidoId){
        super(context, loaderManager, loaderId, new ArrayList<PedidoItem>());
        this.pedidoId = pedidoId;

    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoItem item) {
        HistoricoPedidoItemRowView row = null;
        if (convertView == null) {
            // A new row is built only when no view is available; otherwise RowView.cast converts
            // the recycled view to the row type.
            row = HistoricoPedidoItemRowView_.build(getContext());
        } else {
            row = RowView.<HistoricoPedidoItemRowView>cast(convertView);
        }
        row.bindItem(item, position);
        return row;
    }

    @Override
    public void onRowSelected(View view, PedidoItem item, int position) {
    }

    /**
     * Returns an empty list when pricing fails, and the exception is logged.
     */
    @Override
    protected List<PedidoItem> loadData() {
        // The empty starting list is what gets returned when the pricing call throws.
        List<PedidoItem> itens = new ArrayList<>();
        PedidoItemPricing pricing = new PedidoItemPricing();
        try {
            itens = pricing.getItensByNumPedido(pedidoId);
        } catch (Exception e){
            // The log tag is a fixed string and the exception message may be null.
            Logger.error("HistoricoPedidoItensAsyncTaskLoader", e.getMessage(), e);
        } finally {
            // In the finally block, so pricing is disposed after both a successful load and a
            // failure.
            pricing.dispose();

        }
        return itens;
    }
}
