/*
 * Shows the sales-history product mix for the current order in an endless list with a fast
 * scroller, fed by a PedidoMixLoader that also serves as the list adapter.
 * applyLayoutConfiguration builds the list and the loader. It then registers this fragment for
 * refresh, filter, selection and product-action callbacks, and starts a silent load. Finished
 * loads refresh the order totals, and row clicks go to the base protocol flow. Most methods that
 * touch the adapter or list check for null, because both stay unset until the layout is applied.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.PedidoMixLoader;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoMixFragment;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;

/**
 * The lint suppression covers the touch listener set on the list, which consumes events without
 * ever calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class HistprodVendaListFragment extends PedidoMixFragment
    implements EntityListAdapter.RefreshListener,
        EntityListAdapter.SelectionListener<HistprodVenda> {

  /**
   * Bound in applyLayoutConfiguration and null until then, which is why the scroll helpers check
   * it.
   */
  private EndlessListView listView;
  /**
   * Loader and adapter in one object, created in applyLayoutConfiguration.
   */
  private PedidoMixLoader adapter;

  @Override
  protected void onScrollPositionSet(int position) {
    // Any failure while moving the selection is swallowed, so restoring the scroll position is
    // best effort.
    try {
      if (listView != null) listView.setSelection(position);
    } catch (Exception ignored) {
    }
  }

  @Override
  protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
    super.applyLayoutConfiguration(configuration);

    // With no attached activity there is no context to build the loader, so the list and adapter
    // stay null.
    if (getActivity() == null) return;
    listView = getContentView().findViewById(R.id.listView);
    listView.setEmptyView(emptyView);

    adapter = new PedidoMixLoader(getActivity(), getPedido(), getLoaderManager(), configuration,
            getBaseActivityRoot().isOnlineAndLandscape());
    adapter.setRefreshListener(this);
    adapter.setFilterConfig(this);
    listView.setAdapter(adapter);
    // The casts pick between the two setListener overloads, one for selection events and one for
    // product actions.
    adapter.setListener((EntityListAdapter.SelectionListener<HistprodVenda>) this);
    adapter.setListener((ProdutoActionListener) this);

    listView.setScroller(EndlessListViewScrollerView.class.cast(findViewById(R.id.scrollerView)));
    listView.getScroller().setColorBackgroundScroller(R.color.color_theme_pedidos_select);
    // The scroller thumb hides 2000 ms after it was last shown or moved.
    listView.getScroller().setMillisToHide(2000);

    // Returning true consumes the touch, so the list ignores input while isListVisible() is false.
    listView.setOnTouchListener((view, motionEvent) -> !isListVisible());

    // The load starts only after the adapter and every listener are attached.
    adapter.reloadSilently();
  }

  @Override
  public void onDataLoaded() {
    // Each completed load recomputes the order totals from the loaded rows.
    super.refreshTotals();
  }

  @Override
  public void onReloadRequested() {}

  @Override
  public void reloadList(String filtro) {
    super.reloadList(filtro);

    // Before the layout is applied there is no adapter, but the base class still records the new
    // filter.
    if (adapter != null) {
      adapter.reload();
    }
  }

  @Override
  protected View createListLayout() {
    return LayoutInflater
                .from(getActivity())
                .inflate(R.layout.view_endlesslistview_with_scroller, null);
  }

  @Override
  public int getItemCount() {
    return adapter == null ? 0 : adapter.getCount();
  }

  @Override
  protected ListView getListView() {
    return listView;
  }

  @Override
  protected int getCurrentPosition() {
    return listView != null ? listView.getFirstVisiblePosition() : 0;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      // refresh runs before detach, the same first step onDestroyView takes.
      adapter.refresh();
      adapter.detach();
    }
  }

  @Override
  protected HistprodVenda getSelectedItem() {
    return adapter == null ? null : adapter.getSelectedItem();
  }

  @Override
  public void onItemClicked(EntityListAdapter adapter, HistprodVenda entity) {
    // A clicked row is handed to the base protocol flow as the selected history entry.
    super.onProtocolSelected(entity);
  }

  @Override
  public void onSelectionChanged(EntityListAdapter adapter, HistprodVenda entity) {}

  @Override
  public void refreshListView() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (adapter != null) {
      adapter.refresh();
    }
  }
}
