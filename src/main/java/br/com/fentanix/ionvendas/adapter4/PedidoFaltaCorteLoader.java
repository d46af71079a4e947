/*
 * Loads the HistPedCorteFalta records for one order id through the loader machinery of its base
 * class and shows each as a FaltaCorteRowView row. Selecting a row does nothing.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.view.row.FaltaCorteRowView;
import br.com.fentanix.ionvendas.view.row.FaltaCorteRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class PedidoFaltaCorteLoader extends LoaderListAdapter<HistPedCorteFalta> {
	/**
	 * Fixed at construction. Each call to loadData queries with this same id.
	 */
	private long pedidoId;

	public PedidoFaltaCorteLoader(BaseActivityRoot activity, androidx.loader.app.LoaderManager loaderManager, int loaderId, long pedidoId) {
		// The base class starts with an empty list. Rows appear only once loadData has produced
		// results.
		super(activity, loaderManager, loaderId, new ArrayList<HistPedCorteFalta>());
		this.pedidoId = pedidoId;
	}

	@Override
	public View createRowView(int position, View convertView, ViewGroup parent, HistPedCorteFalta item) {
		FaltaCorteRowView view;
		if (convertView == null) {
			view = FaltaCorteRowView_.build(getContext());
		} else {
			view = (FaltaCorteRowView) RowView.cast(convertView);
		}

		view.bind(item, position);

		return view;
	}

	/**
	 * Deliberately empty override, so tapping a row has no effect here.
	 */
	@Override
	public void onRowSelected(View view, HistPedCorteFalta item, int position) {

	}

	@Override
	protected List<HistPedCorteFalta> loadData() {
		// Starts empty so that a failed query still returns a non-null, empty list.
		List<HistPedCorteFalta> cortesFalta = new ArrayList<>();

		PedidoBLL pedidoFaltaCorteBLL = new PedidoBLL();
		try {
			cortesFalta = pedidoFaltaCorteBLL.buscarCortesFalta(pedidoId);
		} catch (Exception ex) {
			// The failure is logged and swallowed. The list then shows no rows instead of an
			// error.
			Logger.error("PedidoFaltaCorteAsyncTaskLoader", ex.getMessage(), ex);
		} finally{
			// dispose sits in finally so the PedidoBLL is released whether the query returns or
			// throws.
			pedidoFaltaCorteBLL.dispose();
		}
		return cortesFalta;
	}
}
