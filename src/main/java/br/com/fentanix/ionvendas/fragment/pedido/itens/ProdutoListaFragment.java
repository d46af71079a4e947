/*
 * Shows an order's product list in one of two modes, chosen by hasNoOferta(). With no offer, an
 * EndlessListView with a fast scroller is backed by this class's PedidoTabelaAdapter; otherwise
 * the base class's listView and ofertaRowAdapter are used. showProdutoList builds the adapter,
 * registers the fragment as its refresh, selection and action listener, posts scroller visibility
 * changes on EventBus as ScrollerEvent and starts a silent reload. reloadList, refreshListView,
 * getListView, getSelectedItem and createListLayout each branch on the same mode test, so the mode
 * must not change between building and using the list.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.PedidoTabelaAdapter;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoProdutoListFragment;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ClickableViewAccessibility")
public class ProdutoListaFragment
        extends PedidoProdutoListFragment
        implements EntityListAdapter.RefreshListener, EntityListAdapter.SelectionListener<Produto> {

    /**
     * Shadows the base class's listView; getListView picks one of the two by mode.
     */
    private EndlessListView listView;
    private PedidoTabelaAdapter adapter;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showProdutoList() {

        listView = listContainer.findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        listView.setClipToPadding(false);
        // 90 dp is converted to pixels for the screen density, so at density 2.0 this is 180 px of
        // bottom padding; with clipToPadding off, rows scroll through that space and the last row
        // can be scrolled clear of the bottom edge.
        listView.setPadding(0, 0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));

        // The last argument is the branch's promotion setting, read from the order's branch
        // configuration.
        adapter = new PedidoTabelaAdapter(getBaseActivity(), getPedido(), getLoaderManager(), filterViewModel.getLayout(), getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue());
        adapter.setRefreshListener(this);
        adapter.setFilterConfig(this);

        listView.setAdapter(adapter);
        // Restored after setAdapter so the saved position refers to rows that exist.
        restoreScrollPosition(listView);

        // The two casts register the fragment once as selection listener and once as product
        // action listener.
        adapter.setListener((EntityListAdapter.SelectionListener<Produto>) this);
        adapter.setListener((ProdutoActionListener) this);

        EndlessListViewScrollerView scrollerView = (EndlessListViewScrollerView) listContainer.findViewById(R.id.scrollerView);
        scrollerView.setColorBackgroundScroller(R.color.color_theme_pedidos_select);
        // The scroller hides 2000 ms after it was last shown.
        scrollerView.setMillisToHide(2000);
        // Each visibility change is posted on the default EventBus as a ScrollerEvent for any
        // subscriber.
        scrollerView.setOnScrollerVisibilityStateListener(visibility -> EventBus.getDefault().post(new ScrollerEvent(visibility)));
        listView.setScroller(scrollerView);

        // Touches are consumed while the list is not accepting input
        listView.setOnTouchListener((view, event) -> !isListVisible());

        adapter.reloadSilently();
    }

    private void refreshScroller() {

        // The adapter is null until showProdutoList has run, and then nothing is reloaded.
        if (null != adapter) {
            adapter.reload();
        }
    }

    @Override
    protected void onScrollPositionSet(int position) {
        // Any exception from setSelection is discarded, so a failed position restore never
        // interrupts the caller.
        try {

            if (listView != null) {
                listView.setSelection(position);
            }
        } catch (Exception ignored) {}
    }

    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
        super.applyLayoutConfiguration(configuration);
        // If getActivity() is null the list is not built.
        if (null == getActivity()) {
            return;
        }

        showListForCurrentMode();
    }

    @Override
    public void onDataLoaded() {
        super.onListLoadFinished();
    }

    @Override
    protected Produto getSelectedItem() {
        // Returns null in offer mode or before the adapter exists.
        return hasNoOferta() && null != adapter ? adapter.getSelectedItem() : null;
    }

    @Override
    public void onDestroyLoader() {
        super.onDestroyLoader();

        if (null != adapter) {
            adapter.clearSelection();
        }
    }

    @Override
    public void reloadList(String query) {
        super.reloadList(query);

        // Without an offer the table adapter reloads; with one, the offer state is reset.
        if (hasNoOferta()) {
            refreshScroller();
        } else {
            resetOfertaState();
        }
    }

    @Override
    public void onReloadRequested() {

    }

    @Override
    public void onItemClicked(EntityListAdapter listAdapterbase, Produto produto) {
        super.onProtocolSelected(produto);
    }

    @Override
    public void onSelectionChanged(EntityListAdapter listAdapterbase, Produto produto) {

    }

    @Override
    protected View createListLayout() {
        // The layout depends on the mode; showProdutoList expects the endless layout to hold the
        // listView and scrollerView ids.
        return hasNoOferta() ?
                LayoutInflater.from(getActivity()).inflate(R.layout.view_endlesslistview_with_scroller, null) :
                LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view, null) ;
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected ListView getListView() {
        // In offer mode the base class's list is returned.
        return hasNoOferta() ? listView : super.listView;
    }

    @SuppressWarnings({"ConstantConditions", "RedundantIfStatement"})
    @Override
    protected int getCurrentPosition() {
        // Uses this class's listView in both modes and reports 0 while it is null.
        return null == listView ? 0 : listView.getFirstVisiblePosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != adapter) {
            // On destroy the adapter is refreshed and then detached.
            adapter.refresh();
            adapter.detach();
        }

        if (null != ofertaRowAdapter) {
            ofertaRowAdapter = null;
        }
    }

    @Override
    public void refreshListView() {
        if (hasNoOferta()) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (null != ofertaRowAdapter) {
                ofertaRowAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // The adapter is refreshed on each pause but stays attached until onDestroy.
            adapter.refresh();
        }
    }

    /**
     * Carries the scroller's visibility value from the listener set in showProdutoList to EventBus
     * subscribers.
     */
    public static class ScrollerEvent {

        private final int visibility;

        public ScrollerEvent(int visibility) {
            this.visibility = visibility;
        }

        public int getVisibility() {
            return visibility;
        }
    }
}
