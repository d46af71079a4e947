/*
 * Shows the items of the current order in an endless list and keeps the order totals in step with
 * it. When the layout configuration is applied, it builds a PedidoItemLoader for the current order
 * and wires this fragment in as the refresh, filter, selection and product-action listener. It
 * then starts a silent load, and each finished load triggers refreshTotals. Order events such as a
 * changed payment plan, changed commercial conditions, or finished discount or import processing
 * refresh the list. The destroy paths detach the adapter, and clicking an item deletes it.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.PedidoItemLoader;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoItemDeleteFragment;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;

@SuppressLint("ClickableViewAccessibility")
public class PedidoItensListFragment extends PedidoItemDeleteFragment implements
		EntityListAdapter.RefreshListener,
		EntityListAdapter.SelectionListener<PedidoItem> {

	/**
	 * Null until applyLayoutConfiguration finds it in the content view with an activity attached,
	 * so the methods here that use it check for null or pass it through.
	 */
	private EndlessListView listView;
	/**
	 * Created together with listView. getItem and refreshListView call it without a null check, so
	 * they require applyLayoutConfiguration to have run first.
	 */
	private PedidoItemLoader adapter;

	@Override
	protected void onScrollPositionSet(int position) {
		try {
			if (listView != null)
				listView.setSelection(position);
		} catch (Exception e) {
			// Failures while selecting the position are ignored.
		}
	}

	@Override
	protected void applyLayoutConfiguration(LayoutConfiguration layoutConfiguration) {
		super.applyLayoutConfiguration(layoutConfiguration);

		// Without a host activity there is no context to build the loader from, so both fields
		// stay null and the null-guarded methods fall back to 0 or do nothing.
		if (getActivity() == null)
			return;

		listView = getContentView().findViewById(R.id.listView);
		listView.setEmptyView(emptyView);

		// The loader is built from the current order and the layout configuration, and is told
		// whether the base activity is online and in landscape.
		adapter = new PedidoItemLoader(getActivity(), getPedido(), getLoaderManager(), layoutConfiguration, getBaseActivityRoot().isOnlineAndLandscape());
		adapter.setRefreshListener(this);
		adapter.setFilterConfig(this);

		listView.setAdapter(adapter);
		// The two casts select different setListener overloads, so this fragment is registered
		// both in its selection role and in its product-action role.
		adapter.setListener((EntityListAdapter.SelectionListener<PedidoItem>) this);
		adapter.setListener((ProdutoActionListener) this);
		// Returning true consumes the touch, so while isListVisible() is false the list ignores
		// scrolling and taps.
		listView.setOnTouchListener((v, a) -> !isListVisible());
		adapter.reloadSilently();
	}

	@Override
	public void onDataLoaded() {
		super.refreshTotals();
	}

	@Override
	public void clearItemSelection() {
		super.clearItemSelection();
		if (adapter != null)
			adapter.clearSelection();
	}

	@Override
	public void onReloadRequested() {

	}

	@Override
	public void reloadList(String query) {
		super.reloadList(query);
		if (adapter != null)
			adapter.reload();
	}

	@Override
	public void onPedidoCondicoesComerciaisChanged() {
		super.onPedidoCondicoesComerciaisChanged();
		refreshList();
	}

	@Override
	protected View createListLayout() {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		return inflater.inflate(R.layout.view_endlesslistview_with_scroller, null);
	}

	@Override
	public int getItemCount() {
		// Reports 0 before the adapter exists, so totals can be asked for before the list is set
		// up.
		if (adapter == null)
			return 0;
		return adapter.getCount();
	}

	@Override
	protected ListView getListView() {
		return listView;
	}

	@Override
	protected int getCurrentPosition() {
		// Reports the first visible row, or 0 when there is no list yet.
		return listView != null ? listView.getFirstVisiblePosition() : 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is detached here and again in onDestroyView, and both paths check it for
		// null first.
		if (adapter != null)
			adapter.detach();
	}

	@Override
	public double getTotalAmount() {
		double subtotal = 0;
		// With no adapter or no loaded items, the total stays 0.
		if (adapter != null && adapter.getItems() != null) {
			// Decimal places and rounding mode are read once and applied to each item separately.
			// The rounded item totals are then summed with no final rounding; for example, items
			// of 10.50 and 4.25 give 14.75.
			int numeroCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM).intValue();
			int modoArredondamento = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_MODO_ARRENDODAMENTO_TOTALIZAR_PEDIDO).intValue();
			for (PedidoItem pedidoItem : adapter.getItems()) {
				// Null entries in the loaded list are skipped instead of failing the sum.
				if (pedidoItem == null) continue;
				subtotal += pedidoItem.getApresentacao().getPrecoTotalApresentacaoPedido(
						numeroCasasDecimais,
						modoArredondamento
				);
			}
		}
		return subtotal;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// The adapter is refreshed before it is detached, so the refresh is issued while it is
			// still attached.
			adapter.refresh();
			adapter.detach();
		}
	}

	@Override
	public PedidoItem getItem(int position) {
		// Requires applyLayoutConfiguration to have created the adapter.
		return adapter.getItem(position);
	}

	@Override
	protected PedidoItem getSelectedItem() {
		return adapter == null ? null : (PedidoItem) adapter.getSelectedItem();
	}

	@Override
	public void onPedidoPlanoPagamentoChanged(Plpag previous, Plpag current) {
		super.onPedidoPlanoPagamentoChanged(previous, current);
		refreshList();
	}

	@Override
	public void onItemClicked(EntityListAdapter adapter, PedidoItem pedidoItem) {
		// A super call binds to the parent's deleteItem directly. Even in a subclass that
		// overrides deleteItem, such as the page fragment that moves it to a background thread, a
		// click runs the parent's version on the calling thread.
		super.deleteItem(pedidoItem);
	}

	@Override
	public void onSelectionChanged(EntityListAdapter adapter, PedidoItem selectedItem) {

	}

	@Override
	public void onPedidoProcessarDescontosFinished(Pedido pedido) {
		super.onPedidoProcessarDescontosFinished(pedido);
		// The list is refreshed only while the fragment is alive and the order's flexible campaign
		// discount setting is off.
		if (isFragmentAlive() && !getPedido().getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue())
			refreshList();
	}

	@Override
	public void onPedidoProcessarImportacaoFinished() {
		super.onPedidoProcessarImportacaoFinished();
		if(isFragmentAlive()) {
			refreshList();
		}
	}

	@Override
	public void refreshListView() {
		// Redraws the rows from the data already loaded without reloading, and requires the
		// adapter to exist.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPedidoProductsTableChanged() {
		super.onPedidoProductsTableChanged();
		if (adapter != null) {
			// A change to the product table refreshes the adapter itself rather than going through
			// refreshList.
			adapter.refresh();
		}
	}
}
