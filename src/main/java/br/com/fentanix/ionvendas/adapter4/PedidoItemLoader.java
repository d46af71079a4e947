/*
 * Loads PedidoItem records for the string given at construction, using the base class's loader,
 * and shows each as a PedidoItemRowView row. Selecting a row does nothing.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.row.PedidoItemRowView;
import br.com.fentanix.ionvendas.view.row.PedidoItemRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class PedidoItemLoader extends LoaderListAdapter<PedidoItem> {
	/**
	 * Set once in the constructor and never changed, so every reload runs the same query.
	 */
	private String filter;

	public PedidoItemLoader(BaseActivityRoot activity, androidx.loader.app.LoaderManager loaderManager, int loaderId, String filter) {
		// The base class starts with an empty list, and rows appear after loadData completes.
		super(activity, loaderManager, loaderId, new ArrayList<PedidoItem>());
		this.filter = filter;
	}

	@Override
	public View createRowView(int position, View convertView, ViewGroup parent, PedidoItem item) {
		PedidoItemRowView view;
		if (convertView == null) {
			view = PedidoItemRowView_.create(getContext());
		} else {
			view = (PedidoItemRowView) RowView.cast(convertView);
		}

		// bindItem is the binding call for this row type. It is repeated on every reuse so that no
		// earlier item lingers.
		view.bindItem(item, position);

		return view;
	}

	/**
	 * Deliberately empty, so tapping an item has no effect in this list.
	 */
	@Override
	public void onRowSelected(View view, PedidoItem item, int position) {
	
	}

	/**
	 * Returns an empty list when the query fails, after logging the exception.
	 */
	@Override
	protected List<PedidoItem> loadData() {
		PedidoItemPricing itensBLL;
		List<PedidoItem> itens = new ArrayList<>();

		itensBLL = new PedidoItemPricing();
		try {
			// filter is the first argument to getItensByPedidoId. The second argument is always
			// false here.
			itens = itensBLL.getItensByPedidoId(filter, false);
		} catch (Exception ex) {
			Logger.error("PedidoItensConsultaAsyncTaskLoader", ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the PedidoItemPricing instance is released on success and on
			// failure alike.
			itensBLL.dispose();
		}
		return itens;
	}
}
