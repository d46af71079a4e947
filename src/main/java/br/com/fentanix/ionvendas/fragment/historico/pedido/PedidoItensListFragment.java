/*
 * Shows the items of the current order: setupList creates a HistoricoPedidoItemLoader keyed by the
 * order number, attaches it to listView and starts loading; listView must already be bound, or
 * setAdapter throws a NullPointerException.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.adapter.pedido.HistoricoPedidoItemLoader;

public class PedidoItensListFragment extends PedidoBaseFragment {

    ListView listView;

    HistoricoPedidoItemLoader adapter;

    void setupList() {
        if (isAdded() && getPedido() != null) {
            adapter = new HistoricoPedidoItemLoader(getBaseActivityRoot(), LoaderManager.getInstance(this),
                    1, getPedido().getNumero());

            listView.setAdapter(adapter);
            adapter.initLoader();
        }
    }

}
