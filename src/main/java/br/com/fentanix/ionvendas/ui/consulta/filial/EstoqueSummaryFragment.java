/*
 * Lists stock for the selected branch code and shows two totals taken from the adapter after each
 * load. setupList builds the adapter with codFilial as the search text and starts the first load.
 * A later branch pick changes the search text and restarts the load. Each finished load turns off
 * the loading indicator and refreshes both totals.
 */
package br.com.fentanix.ionvendas.ui.consulta.filial;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.prontaentrega.EstoqueProntaEntregaAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class EstoqueSummaryFragment extends BaseFilialFragment implements LoaderListAdapter.LoadListener
{
	ListView listView;

	EmptyView emptyView;

	TextViewIon valueCarga;

	TextViewIon valueDisponivel;

	private EstoqueProntaEntregaAdapter adapter;

	@Override
	protected void onFilialSelected (Filial filial)
	{
		super.onFilialSelected(filial);

		adapter.setSearchText(filial.getCodFilial());
		adapter.startLoader();
	}

	void setupList ()
	{
		if ( getContext() == null )
			return;

		adapter = new EstoqueProntaEntregaAdapter(getContext(),
				androidx.loader.app.LoaderManager.getInstance(this),
				1);

		listView.setEmptyView(emptyView);

		adapter.setSearchText(codFilial);
		listView.setAdapter(adapter);

		adapter.setLoadListener(this);
		adapter.initLoader();
	}


	@Override
	public void onLoadFinished ()
	{
		// The indicator is turned off first; the totals are skipped when setupList never built an
		// adapter.
		this.setLoading(false);

		if ( adapter != null )
		{
			// Both values come from the adapter's figures for the data just loaded.
			valueCarga.setValue(adapter.getTotalLoadStock());
			valueDisponivel.setValue(adapter.getTotalAvailableStock());
		}
	}

	@Override
	public void onLoadStarted ()
	{
		this.setLoading(true);
	}
}
