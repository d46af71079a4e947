/*
 * Fills a list with the shortfalls and cuts of the current order: setupList binds the list and
 * empty views by id, attaches a PedidoFaltaCorteLoader keyed by the order number, starts it and
 * sets an empty view with an image and message.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoFaltaCorteLoader;
import br.com.fentanix.ionvendas.view.EmptyView;

public class PedidoFaltasCortesListFragment extends PedidoBaseFragment {

    ListView listView;

    EmptyView emptyView;

    PedidoFaltaCorteLoader adapter;

    void setupList() {
        // Skipped when the fragment is detached or no order is loaded.
        if (isAdded() && getPedido() != null) {
            listView = (ListView) findViewById(R.id.listView);
            emptyView = (EmptyView) findViewById(R.id.emptyView);

            adapter = new PedidoFaltaCorteLoader(getBaseActivityRoot(), getLoaderManager(), 1,
                    getPedido().getNumero());

            listView.setAdapter(adapter);
            adapter.initLoader();

            emptyView.setImage(R.drawable.ic_happy_boy);
            emptyView.setText(R.string.sem_faltas_sem_cortes);

            listView.setEmptyView(emptyView);
        }
    }

}
