/*
 * Shows the faltas and cortes history for the current order in a list. When the base class reports
 * content ready, onContentReady runs loadContent. loadContent builds a PedidoFaltaCorteLoader
 * keyed by the order's ERP number, starts it and sets the empty view, and refresh repeats this
 * with a new loader.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoFaltaCorteLoader;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.view.EmptyView;

public class PedidoResumoFaltasCortesFragment extends PedidoResumoBaseFragment {

    //<editor-fold desc="Views">
    ListView listView;
    EmptyView emptyView;
    //</editor-fold>

    //<editor-fold desc="Members">
    @Override
    protected void onContentReady() {
        super.onContentReady();
        logTag = "PedidoResumoFaltasCortesPagerFragment";
        loadContent();
    }

    @Override
    public void loadContent() {
        super.loadContent();
        // Loading waits for notifyDataLoaded as well as a live fragment and an order, because
        // listView and emptyView are used below.
        if (isFragmentAlive() && getPedido() != null && isDataLoaded()){
            final LoaderListAdapter<HistPedCorteFalta> loader = new PedidoFaltaCorteLoader(getBaseActivityRoot(), getLoaderManager(), 1, getPedido().getNumeroERP());
            listView.setAdapter(loader);
            loader.initLoader();

            emptyView.setImage(R.drawable.ic_happy_boy);
            emptyView.setText(R.string.sem_faltas_sem_cortes);
            listView.setEmptyView(emptyView);
        }
    }
    //</editor-fold>
}
