/*
 * Shows the order's sales history (HistprodVenda rows) as an infinitely scrolling, searchable list
 * inside a PedidoMix page. applyLayoutConfiguration builds a PedidoMixPageLoader, registers the
 * fragment as its row, search and item listener, binds it to the InfiniteListView and starts a
 * search with the current text. The loader reports back through onResetRequested when a load
 * begins and onSearchFinished when it ends, which re-enables paging from hasMore and clears the
 * loading state. Pull-to-refresh runs onRefreshStarted, which reloads the search with paging off,
 * then onRefreshFinished, which searches again through reloadList. The adapter stays null until
 * applyLayoutConfiguration, so most callbacks check it first.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityGridAdapter;
import br.com.fentanix.ionvendas.adapter2.InfiniteRowAdapter;
import br.com.fentanix.ionvendas.adapter2.SearchListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.PedidoMixPageLoader;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoMixFragment;
import br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListView;

public class HistoricoVendaFragment
        extends PedidoMixFragment
        implements SearchListAdapter.SearchCallback, InfiniteRowAdapter.ScrollListener, EntityGridAdapter.ItemListener<HistprodVenda> {

    /**
     * Set in onResetRequested and read in onSearchFinished to log how many milliseconds a load
     * took.
     */
    private long startTime;
    /**
     * Null until applyLayoutConfiguration runs, and callbacks that can arrive earlier check for
     * that.
     */
    private PedidoMixPageLoader adapter;
    private InfiniteListView infiniteListView;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
        super.applyLayoutConfiguration(configuration);

        // The indicator stays on until onSearchFinished turns it off.
        setLoading(true);

        // The fragment is passed as the last constructor argument and is also registered through
        // the setters below, so loader events come back to this class.
        adapter = new PedidoMixPageLoader(getBaseActivity(),
                getLoaderManager(),
                1,
                getPedido(),
                configuration,
                this);
        adapter.setRowListener(this);
        adapter.setCallback(this);
        adapter.setCallback(this);
        // The cast picks the setListener variant that takes an item listener, since the fragment
        // implements several listener interfaces.
        adapter.setListener((EntityGridAdapter.ItemListener<HistprodVenda>) this);

        infiniteListView = listContainer.findViewById(R.id.infiniteListView);
        // The ListView shows emptyView by itself whenever the adapter has no rows.
        infiniteListView.getListView().setEmptyView(emptyView);
        infiniteListView.setAdapter(adapter);

        // Results arrive later through onSearchFinished.
        adapter.search(getSearchText());
    }

    @Override
    public void onDestroyLoader() {
        super.onDestroyLoader();

        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void reloadList(String query) {
        super.reloadList(query);
        // Before applyLayoutConfiguration the list is built later with the current search.
        if (adapter != null)
            adapter.search(query);
    }

    @Override
    public void onResetRequested(boolean scroll) {
        // The start time of the load, used by onSearchFinished for the elapsed time.
        startTime = System.currentTimeMillis();
        Log.d(logTag, "Carregando itens do pedido...");
        // Only a reset that comes with scroll=true turns the loading indicator on.
        if (scroll) {
            setLoading(true);
        }
    }

    @Override
    protected void onScrollPositionSet(int position) {
    }

    @Override
    protected View createListLayout() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_infinitelistview, null);
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected ListView getListView() {
        // Needs applyLayoutConfiguration to have run first, because infiniteListView is assigned
        // only there.
        return infiniteListView.getListView();
    }

    @Override
    protected int getCurrentPosition() {
        // Reports 0 while the list has not been built yet.
        return infiniteListView == null ? 0 : infiniteListView.getListView().getFirstVisiblePosition();
    }

    @Override
    public void onRefreshStarted() {
        if (isFragmentAlive() && adapter != null) {
            // Paging stays off during the reload and is turned back on in onSearchFinished from
            // hasMore.
            infiniteListView.setLoadMoreEnabled(false);
            adapter.reloadSearch(getSearchText());
        }
    }

    @Override
    protected HistprodVenda getSelectedItem() {
        return null == adapter ? null : adapter.getSelectedItem();
    }

    @Override
    public void onSelectionChanged(EntityGridAdapter gridAdapter, HistprodVenda venda) {
        // Each selection change sets the selection back to -1, so no row stays selected.
        adapter.selectPosition(-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.destroyLoader();
            adapter.clearSearcher();
        }
    }

    @Override
    public void onItemClicked(EntityGridAdapter gridAdapter, HistprodVenda venda) {
        super.onProtocolSelected(venda);
    }

    @Override
    public void onRefreshFinished() {
        // The search goes through reloadList, which also runs the base-class reload before
        // adapter.search.
        setLoading(true);
        reloadList(getSearchText());
    }

    @Override
    public app.query.FilterSet getFilterSet() {
        return super.getFilterSet();
    }

    @Override
    public void onSearchFinished() {
        super.onListLoadFinished();
        Log.d(logTag, "Feito! Time: " + (System.currentTimeMillis() - startTime));
        if (isFragmentAlive() && adapter != null) {
            // Paging is enabled only while the loader reports more pages, so scrolling to the end
            // of the last page does not start another load.
            infiniteListView.setLoadMoreEnabled(adapter.getSearchLoader().hasMore());
            infiniteListView.stopLoading();
            setLoading(false);
        }
    }

    @Override
    public void refreshListView() {
        // No null check here, so this must not be called before applyLayoutConfiguration.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // The loader is torn down on every pause.
            adapter.destroyLoader();
        }
    }
}
