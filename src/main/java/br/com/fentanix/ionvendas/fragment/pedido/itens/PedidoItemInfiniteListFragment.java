/*
 * Lists the current order's items in a paged, infinitely scrolling list fed by a
 * PedidoItemPageLoader, which also runs the searches. applyLayoutConfiguration shows the loading
 * state, wires this fragment as row, search and item listener, and runs the first search with the
 * current text. A refresh runs onRefreshStarted, which starts a new search with load-more off.
 * onSearchFinished then refreshes totals, sets load-more from the loader and hides the loading
 * state. onRefreshFinished reloads with the active filter. startTimeMillis is set when a reset is
 * requested and read in onSearchFinished to log the load time. getTotalAmount sums the loaded
 * items using the configured rounding.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityGridAdapter;
import br.com.fentanix.ionvendas.adapter2.InfiniteRowAdapter;
import br.com.fentanix.ionvendas.adapter2.SearchListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.PedidoItemPageLoader;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoItemDeleteFragment;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListView;

public class PedidoItemInfiniteListFragment extends PedidoItemDeleteFragment implements SearchListAdapter.SearchCallback,
        InfiniteRowAdapter.ScrollListener,
        EntityGridAdapter.ItemListener<PedidoItem> {

    private InfiniteListView<PedidoItem> listView;
    private PedidoItemPageLoader adapter;
    /**
     * Stays zero until the first reset, so a search finishing before any reset logs the whole
     * current epoch time.
     */
    private long startTimeMillis;

    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
        super.applyLayoutConfiguration(configuration);

        // The loading state is shown before the first search, and onSearchFinished hides it.
        setLoading(true);

        adapter = new PedidoItemPageLoader(getBaseActivity(), getLoaderManager(), 1, getPedido(),
                configuration, this);

        // The casts pick the ItemListener and ProdutoActionListener overloads of setListener.
        adapter.setRowListener(this);
        adapter.setCallback(this);
        adapter.setListener((EntityGridAdapter.ItemListener<PedidoItem>) this);
        adapter.setListener((ProdutoActionListener) this);

        listView = (InfiniteListView<PedidoItem>) getContentView().findViewById(R.id.infiniteListView);
        listView.getListView().setEmptyView(emptyView);
        listView.setAdapter(adapter);

        // Any text already in the search field is applied to the first page.
        adapter.search(getSearchText());
    }

    @Override
    public void onDestroyLoader() {
        super.onDestroyLoader();
        // Selection is cleared whenever the loader is torn down, so no item from the old data
        // stays selected.
        if(adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    public void reloadList(String filtro) {
        super.reloadList(filtro);

        // Before onLayoutConfigured, or with the view destroyed, the list is built later with the current search.
        if (adapter != null)
            adapter.reloadSearch(filtro);
    }

    @Override
    public void onResetRequested(boolean forced) {
        startTimeMillis = System.currentTimeMillis();
        Log.d(logTag, "Carregando itens do pedido...");
        // A non-forced reset only records the start time and logs.
        if(forced) {
            setLoading(true);
        }
    }

    @Override
    protected View createListLayout() {
        return LayoutInflater.
                from(getActivity()).
                inflate(R.layout.view_infinitelistview, null);
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected ListView getListView() {
        return listView.getListView();
    }

    @Override
    protected int getCurrentPosition() {
        return listView == null ? 0 : listView.getListView().getFirstVisiblePosition();
    }

    @Override
    public void onRefreshStarted() {
        // Callbacks that arrive after the fragment is gone are dropped.
        if(isFragmentAlive()) {
            if (adapter != null) {
                // Load-more stays off while the refresh search runs, and onSearchFinished turns it
                // back on if the loader is still active.
                listView.setLoadMoreEnabled(false);
                adapter.search(filterViewModel.getQuery(getListType()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(adapter != null) {
            adapter.destroyLoader();
            adapter.clearSearcher();
        }
    }

    @Override
    public double getTotalAmount() {

        // Returned as zero when there is no adapter or no item list.
        double total = 0;

        if(adapter != null && adapter.getItems() != null) {
            // Both settings are read once per call and applied to each item's presentation total;
            // for example, items totalling 10.50 and 4.25 give 14.75.
            int decimals = GlobalConfig.getInstance().getValue(
                    GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM).intValue();

            int roundingMode = GlobalConfig.getInstance().getValue(
                    GlobalConfig.IONV_PED_MODO_ARRENDODAMENTO_TOTALIZAR_PEDIDO).intValue();

            for(PedidoItem item : adapter.getItems()) {
                // Null entries in the item list are skipped rather than counted.
                if(item == null) {
                    continue;
                }

                total += item.getApresentacao().getPrecoTotalApresentacaoPedido(decimals, roundingMode);
            }
        }

        return total;
    }

    @Override
    public void onRefreshFinished() {
        // Loading shows again because reloadList restarts the search with the query for this list
        // type.
        setLoading(true);
        reloadList(filterViewModel.getQuery(getListType()));
    }

    @Override
    public PedidoItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected PedidoItem getSelectedItem() {
        return adapter == null ? null : adapter.getSelectedItem();
    }

    @Override
    public void onSelectionChanged(EntityGridAdapter adapter, PedidoItem entity) {
        // The parameter shadows the field, so this.adapter names the loader, and -1 is passed
        // whatever entity was chosen.
        this.adapter.selectPosition(-1);
    }

    @Override
    public void onItemClicked(EntityGridAdapter adapter, PedidoItem entity) {
        super.onProtocolSelected(entity);
    }

    @Override
    public void onSearchFinished() {
        super.refreshTotals();
        Log.d(logTag, "Feito! Time: " + (System.currentTimeMillis() - startTimeMillis));
        if(isFragmentAlive()) {
            if (adapter != null) {

                // More pages can be requested only while the loader reports itself active.
                listView.setLoadMoreEnabled(adapter.isLoaderActive());

                listView.stopLoading();

                setLoading(false);
            }
        }
    }

    @Override
    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(adapter != null) {
            adapter.destroyLoader();
        }
        // With the adapter nulled, later callbacks and reloads skip their adapter work until
        // applyLayoutConfiguration builds a new one.
        adapter = null;
    }

    @Override
    protected void onScrollPositionSet(int lastPos) {

    }

}
