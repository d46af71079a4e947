/*
 * Lists the faixa flex progress of the current order with a loader-backed adapter, and shows the
 * loading state while a load is running. Tapping a row opens ProgressoPoliticaFlexActivity_ for
 * that entry.
 */
package br.com.fentanix.ionvendas.pedido.progresso;

import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao.ProgressoPoliticaFlexActivity_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.ui.grupos.ativacao.ProgressoFaixaFlexAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;

public class ProgressoPoliticaFlexFragment extends PedidoBaseFragment implements LoaderListAdapter.LoadListener {

	/**
	 * Must be assigned before initView, which dereferences it together with emptyView.
	 */
	ListView listView;

	EmptyView emptyView;

	@Override
	protected void initView() {
		setLoading(true);

		listView.setEmptyView(emptyView);

		ProgressoFaixaFlexAdapter adapter = new ProgressoFaixaFlexAdapter(
				getActivity(),
				LoaderManager.getInstance(this),
				1,
				getPedido());
		adapter.setLoadListener(this);
		// Each row click starts the policy progress activity and passes it the clicked flex entry.
		adapter.setListener((view, flex, position) -> ProgressoPoliticaFlexActivity_.builder(getActivity())
				.withProgressoFaixaFlex(flex)
				.start());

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
