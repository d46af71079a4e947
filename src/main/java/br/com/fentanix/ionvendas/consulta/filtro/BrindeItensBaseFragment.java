/*
 * Base for a fragment that lists the items of one gift campaign. A subclass must set
 * campanhaBrinde, listView and emptyView before it calls setupAdapter. The adapter then loads the
 * items and reports back through the load callbacks, which turn the fragment's loading indicator
 * on and off.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter5.CampanhaBrindeAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.view.EmptyView;

public class BrindeItensBaseFragment extends IonFragment implements LoaderListAdapter.LoadListener {

	CampanhaBrinde campanhaBrinde;

	ListView listView;
	EmptyView emptyView;

	/**
	 * Sets the empty view first, so the list shows it whenever the adapter has no rows. The load
	 * listener is attached before initLoader, so the onLoadStarted call for the first load reaches
	 * this fragment.
	 */
	void setupAdapter() {

		listView.setEmptyView(emptyView);

		LoaderListAdapter<CampanhaBrindeItem> adapter = new CampanhaBrindeAdapter(getBaseActivityRoot(), getLoaderManager(), 1, campanhaBrinde);
		listView.setAdapter(adapter);
		adapter.setLoadListener(this);
		adapter.initLoader();
	}

	@Override
	public void onLoadStarted() {
		setLoading(true);
	}

	@Override
	public void onLoadFinished() {
		setLoading(false);
	}

}
