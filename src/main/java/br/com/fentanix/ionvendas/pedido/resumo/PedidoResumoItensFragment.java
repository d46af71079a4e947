/*
 * Shows the order's items in a list backed by PedidoItemLoader. When content is ready, loadContent
 * builds a loader for the current pedido's ID and starts it. The loader's start and finish
 * callbacks switch the loading state, and on finish the item count is posted on the default
 * EventBus as an ItensCountEvent.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoItemLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Exibe os itens do pedido
 * <p/>
 */
public class PedidoResumoItensFragment extends PedidoResumoBaseFragment
        implements LoaderListAdapter.LoadListener {
    /**
     * ListView de itens
     */

    ListView listView;

    /**
     * Adapter personalizado que gerencia o carregamento e exibição dos itens do pedido
     */

    PedidoItemLoader adapter;

    @Override
    protected void onContentReady() {
        super.onContentReady();

        logTag = "PedidoResumoItensPagerFragment";
        loadContent();
    }

    @Override
    public void loadContent() {
        super.loadContent();

        // Nothing is loaded until the fragment is alive, a pedido is set and data is marked
        // loaded. By then listView must already be bound, because setAdapter is called on it
        // without a null check.
        if (!isFragmentAlive() || getPedido() == null || !isDataLoaded()) {
            return;
        }

        adapter = new PedidoItemLoader(
            getBaseActivityRoot(),
            getLoaderManager(),
            1,
            getPedido().getPedidoID()
        );

        // The listener is attached before the loader is started so that the start and finish
        // callbacks reach this fragment.
        adapter.setLoadListener(this);
        listView.setAdapter(adapter);
        adapter.initLoader();
    }

    @Override
    public void onLoadFinished() {
        if (!isFragmentAlive()) return;

        setLoading(false);
        EventBus.getDefault().post(
            new ItensCountEvent(adapter.getCount())
        );
    }

    @Override
    public void onLoadStarted() {
        if (!isFragmentAlive()) return;

        setLoading(true);
    }
}
