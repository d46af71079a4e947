/*
 * Shows the order's items either as a flat list or grouped into pinned sections, with options-menu
 * entries to group or sort them. loadItens reads the items from the shared order in the requested
 * order. It then hands them to showItens for a flat list, or to showFornecedorGroups after
 * grouping. The two show methods switch which of the two list views is visible and whether the
 * empty view shows. The menu handlers remember the checked grouping and ordering items so a
 * selected option is not reloaded when tapped again.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter.GroupBy;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter.Row;
import br.com.fentanix.ionvendas.adapter4.PedidoItemResumoAdapter;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class PedidoItensFragment extends PedidoBaseFragment {

	ListView listView;
	PinnedSectionListView pinnedListView;
	EmptyView emptyView;
	
	private MenuItem menuNaoAgrupar;
	private MenuItem menuOrderSequencia;
	
	void refreshView () {
		// Skipped when the fragment is not alive or no order is loaded.
		if (!isFragmentAlive() || getPedido() == null) {
			return;
		}
		
		// The menu is turned on only once there is an order to show; the first load is ungrouped
		// and in sequence order (0).
		setHasOptionsMenu(true);
		setLoading(true);
		loadItens(GroupBy.NENHUM, 0);
	}
	
	public void groupBy (MenuItem item, GroupBy groupBy) {
		// Tapping the option already checked does nothing. Otherwise the new item becomes the
		// remembered grouping choice and the previous one is unchecked. Grouping reloads with
		// orderBy 0.
		if (item.isChecked()) {
			return;
		} else {
			setLoading(true);
			loadItens(groupBy, 0);
			if (menuNaoAgrupar != null) {
				menuNaoAgrupar.setChecked(false);
			}
			menuNaoAgrupar = item;
			menuNaoAgrupar.setChecked(true);
		}
	}
	
	void showItens(List<PedidoItem> items) {
		// This can run after an asynchronous load, when the fragment may already be detached, so
		// it stops early in that case.
		if (!isAdded() || getActivity() == null) {
			return;
		}
		// Only one list is visible at a time; the pinned list's adapter is dropped when the flat
		// list is shown, and showFornecedorGroups does the reverse.
		pinnedListView.setAdapter(null);
		pinnedListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		PedidoItemResumoAdapter adapter = new PedidoItemResumoAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		// The empty view is toggled by hand from the list size, not through setEmptyView.
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		setLoading(false);
	}

	void showFornecedorGroups(List<Row> groups) {
		if (!isAdded() || getActivity() == null) {
			return;
		}
		listView.setAdapter(null);
		listView.setVisibility(View.GONE);
		pinnedListView.setVisibility(View.VISIBLE);
		PedidoItemGroupAdapter adapter = new PedidoItemGroupAdapter(getActivity(), groups);
		pinnedListView.setAdapter(adapter);
		emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
		setLoading(false);
	}

	/**
	 * orderBy: 0 sequence, 1 code, 2 description, as mapped in onOptionsItemSelected.
	 */
	void loadItens(GroupBy groupBy, int orderBy) {
		PedidoItemPricing bll = new PedidoItemPricing();
		try {
			// Reads the order from the singleton directly, the same object getPedido returns.
			List<PedidoItem> items = bll.listarItensPedidoOrdenado(PrintServiceProvider.getInstance().getPedido(), orderBy);
			if (groupBy == GroupBy.NENHUM) {
				showItens(items);
			} else {
				// All grouping modes, not only supplier, go through this path; only NENHUM shows a
				// flat list.
				showFornecedorGroups(PedidoItemGroupAdapter.groupItems(items, groupBy));
			}
		} catch (Exception e) {
			// On failure the screen shows an empty flat list, so the loading state still ends.
			ErrorLogger.logException(e);
			showItens(new ArrayList<PedidoItem>());
		} finally {
			bll.dispose();
		}
	}

	public void orderBy(MenuItem item, int orderBy) {
		// Like groupBy, it ignores the item already checked. Sorting always reloads without
		// grouping, and the chosen item becomes the remembered ordering choice.
		if (item.isChecked()) {
			return;
		} else {
			setLoading(true);
			loadItens(GroupBy.NENHUM, orderBy);
			if (menuOrderSequencia != null) {
				menuOrderSequencia.setChecked(false);
			}
			menuOrderSequencia = item;
			menuOrderSequencia.setChecked(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(R.menu.fragment_pedido_salvar_itens, menu);

		// Each grouping option follows its own UI setting, and the group submenu shows when at
		// least one is on.
		boolean showFornecedor = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_RESUMO_FORNECEDOR);
		boolean showDepto = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_RESUMO_DEPARTAMENTO);
		boolean showSecao = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_RESUMO_SECAO);
		// Ordering is offered only when no grouping option is shown and its own setting is on. For
		// example, with the supplier setting on, grouping is visible and ordering is hidden
		// whatever the ordering setting says.
		boolean showOrdering = !showFornecedor && !showDepto && !showSecao
				&& UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_REVISAR_ORDERNAR_ITENS);

		menu.findItem(R.id.action_agrupar_por_fornecedor).setVisible(showFornecedor);
		menu.findItem(R.id.action_agrupar_por_depto).setVisible(showDepto);
		menu.findItem(R.id.action_agrupar_por_secao).setVisible(showSecao);
		menu.findItem(R.id.action_options_group).setVisible(showFornecedor || showDepto || showSecao);
		menu.findItem(R.id.action_options_order).setVisible(showOrdering);
		// The sequence and no-grouping items start as the remembered checked choices, matching the
		// first load from refreshView.
		menuOrderSequencia = menu.findItem(R.id.action_order_by_sequencia);
		menuNaoAgrupar = menu.findItem(R.id.action_nao_agrupar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_agrupar_por_depto:
				groupBy(item, GroupBy.DEPTO);
				return true;
			case R.id.action_agrupar_por_secao:
				groupBy(item, GroupBy.SECAO);
				return true;
			case R.id.action_agrupar_por_fornecedor:
				groupBy(item, GroupBy.FORNECEDOR);
				return true;
			case R.id.action_order_by_codigo:
				orderBy(item, 1);
				return true;
			case R.id.action_order_by_descricao:
				orderBy(item, 2);
				return true;
			case R.id.action_order_by_sequencia:
				orderBy(item, 0);
				return true;
			case R.id.action_nao_agrupar:
				groupBy(item, GroupBy.NENHUM);
				return true;
		}

		// Ids not handled here go to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
}
