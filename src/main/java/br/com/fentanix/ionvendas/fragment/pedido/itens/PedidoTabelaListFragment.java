/*
 * Shows an order's products in a list whose mode depends on hasNoOferta: without an offer it uses
 * an InfiniteListView fed by a ProductTableAdapter, and with one a plain ListView driven by the
 * inherited ofertaRowAdapter. showProdutoList builds the adapter, registers this fragment as its
 * search callback, scroll listener and item listener, and starts the first search. The callbacks
 * below switch the loading state and the load-more flag and log how long a load took. Methods that
 * use the adapter return null, 0 or nothing when it is absent, since it exists only between
 * showProdutoList and onDestroyView.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityGridAdapter;
import br.com.fentanix.ionvendas.adapter2.InfiniteRowAdapter;
import br.com.fentanix.ionvendas.adapter2.SearchListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.ProductTableAdapter;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoProdutoListFragment;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListView;

public class PedidoTabelaListFragment extends PedidoProdutoListFragment implements SearchListAdapter.SearchCallback, InfiniteRowAdapter.ScrollListener, EntityGridAdapter.ItemListener<Produto> {
	/**
	 * Set in onResetRequested and read in onSearchFinished to log the load time in milliseconds.
	 */
	private long loadStartTime;
	/**
	 * Found under listContainer in showProdutoList; null until then.
	 */
	private InfiniteListView<Produto> infiniteListView;
	private ProductTableAdapter listAdapter;

	/**
	 * Restarts the adapter search with the new filter; does nothing before showProdutoList has
	 * created the adapter.
	 */
	private void applyFilter(String filter) {
		if (listAdapter != null)
			listAdapter.reloadSearch(filter);
	}

	/**
	 * Needs listContainer to hold a view with id infiniteListView; otherwise the lookup returns
	 * null and setAdapter throws. Each call replaces any previous adapter with a new one.
	 */
	public void showProdutoList() {
		infiniteListView = (InfiniteListView<Produto>) this.listContainer.findViewById(R.id.infiniteListView);

		this.listAdapter =  new ProductTableAdapter(this.getBaseActivity(), androidx.loader.app.LoaderManager.getInstance(this), 72762721, this.getPedido(), this.filterViewModel.getLayout(), this);
		this.listAdapter.setRowListener(this);
		this.listAdapter.setCallback(this);
		this.listAdapter.setListener((ProdutoActionListener) this);
		// The casts pick which setListener overload receives this fragment, one for each interface
		// it implements.
		this.listAdapter.setListener((EntityGridAdapter.ItemListener<Produto>) this);
		infiniteListView.setAdapter(this.listAdapter);

		ListView listView = infiniteListView.getListView();
		listView.setEmptyView(emptyView);
		listView.setClipToPadding(false);
		// 90dp converted to pixels and truncated to int; at density 2.0 that gives 180px. With
		// clipToPadding off, rows scroll through this bottom padding instead of being cut off at
		// it.
		listView.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));

        this.listAdapter.search(this.getSearchText());
	}

	protected void applyLayoutConfiguration(LayoutConfiguration conf) {
		super.applyLayoutConfiguration(conf);
		// Loading is switched on before the list for the new layout is shown.
		setLoading(true);
		showListForCurrentMode();
	}


	protected Produto getSelectedItem() {
        return (this.listAdapter == null) ? null : (Produto)this.listAdapter.getSelectedItem();
	}

	public void onSelectionChanged(EntityGridAdapter gridAdapter, Produto produto) {
		// Any selection event clears the highlight by selecting position -1; produto is not used.
		this.listAdapter.selectPosition(-1);
	}

	public void onItemClicked(EntityGridAdapter gridAdapter, Produto produto) {
		// Calls the superclass version directly, bypassing any override of onProtocolSelected in
		// subclasses.
		super.onProtocolSelected(produto);
	}

	public void onDestroyLoader() {
		super.onDestroyLoader();

		if (this.listAdapter != null)
			this.listAdapter.clearSelection();
	}

	public void reloadList(String filter) {
        super.reloadList(filter);

		// After the superclass reload, the no-offer mode restarts the adapter search with filter,
		// and the offer mode resets the offer state instead.
		if (this.hasNoOferta())
			this.applyFilter(filter);
		else
            resetOfertaState();
	}

    public void onResetRequested(boolean keepState) {
        loadStartTime = System.currentTimeMillis();
		Log.d(logTag, "Carregando itens do pedido...");

		// The timer always restarts, but the loading indicator is turned on only when keepState is
		// true.
		if (keepState)
			this.setLoading(true);
    }

	@Override
	protected View createListLayout() {
		View view;
		// Both layouts are inflated with a null parent, so the root's layout parameters apply only
		// once the caller adds the view to a parent.
		if (this.hasNoOferta()) {
			view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_infinitelistview, null);
		}
		else {
			view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_list_view, null);
		}

		return view;
	}

	public int getItemCount() {
		return this.listAdapter == null ? 0 : this.listAdapter.getCount();
	}

	/**
	 * The no-offer branch needs showProdutoList to have set infiniteListView.
	 */
	protected ListView getListView() {
		if (this.hasNoOferta()) {
			return infiniteListView.getListView();
		}
		else {
			return listView;
		}
	}

	protected int getCurrentPosition() {
        return infiniteListView == null ? 0 : infiniteListView.getListView().getFirstVisiblePosition();
	}

	protected void onScrollPositionSet(int positionNumber) {

	}

	public void onRefreshStarted() {
		if (this.isFragmentAlive() && this.listAdapter != null) {
			// Load-more is off while the refresh search runs; onSearchFinished turns it back on
			// only if the adapter's loader is still active.
			infiniteListView.setLoadMoreEnabled(false);
            listAdapter.search(this.filterViewModel.getQuery(this.getListType()));
		}
	}

	public void onRefreshFinished() {
		this.setLoading(true);
        // Reloads with the query for the current list type, so the reload follows the offer or
        // no-offer path in reloadList.
        this.reloadList(this.filterViewModel.getQuery(this.getListType()));
	}

	public void onSearchFinished() {
		super.onListLoadFinished();

        long endLoadTime = System.currentTimeMillis();
        Log.d(logTag, "Feito! Time: " + (endLoadTime - loadStartTime));

		// Loading is cleared on both branches; the list controls are touched only while the
		// fragment is alive and the adapter exists.
		if (this.isFragmentAlive() && this.listAdapter != null) {
			infiniteListView.setLoadMoreEnabled(this.listAdapter.isLoaderActive());
			infiniteListView.stopLoading();

			this.setLoading(false);
		}
		else {
			this.setLoading(false);
		}
	}

	public void refreshListView() {
		if (this.hasNoOferta()) {
			if (this.listAdapter != null)
				this.listAdapter.notifyDataSetChanged();
		}
		else {
			if (this.ofertaRowAdapter != null)
				this.ofertaRowAdapter.notifyDataSetChanged();
		}
    }

    public void onPause() {
        super.onPause();

        // The loader is destroyed on pause and again on stop; the adapter object itself stays
        // until onDestroyView.
        if (this.listAdapter != null)
            this.listAdapter.destroyLoader();
    }

    public void onStop() {
        super.onStop();

		if (this.listAdapter != null) {
			this.listAdapter.destroyLoader();
			this.listAdapter.clearSearcher();
		}
    }

	/**
	 * The view's adapter goes with it; showProdutoList builds the next one with the current search.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		this.listAdapter = null;
	}
}
