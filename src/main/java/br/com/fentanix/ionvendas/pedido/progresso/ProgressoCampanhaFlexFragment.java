/*
 * Lists the flexible campaign progress of the current order. initView, reached through
 * ensurePedidoAndInit, binds the empty view and a loader-backed adapter. The loading state is
 * switched on at the start and in onLoadStarted, and off in onLoadFinished.
 */
package br.com.fentanix.ionvendas.pedido.progresso;

import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.ui.grupos.ativacao.ProgressoCampanhaFlexAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;

public class ProgressoCampanhaFlexFragment extends PedidoBaseFragment implements LoaderListAdapter.LoadListener {

	/**
	 * Must be assigned before initView runs, because initView dereferences it together with
	 * emptyView.
	 */
	ListView listView;

	EmptyView emptyView;

	@Override
	protected void initView() {
		setLoading(true);

		listView.setEmptyView(emptyView);

		ProgressoCampanhaFlexAdapter adapter = new ProgressoCampanhaFlexAdapter(
				getActivity(),
				LoaderManager.getInstance(this),
				1,
				getPedido());
		adapter.setLoadListener(this);

		listView.setAdapter(adapter);
		adapter.initLoader();
	}

	@Override
	public void onLoadFinished() {
		setLoading(false);
	}

	@Override
	public void onLoadStarted() {
		setLoading(true);
	}
}
