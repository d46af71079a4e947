/*
 * Shows customer resources in a list, turns the fragment's loading indicator on and off from the
 * adapter's load callbacks, and opens a web view activity for a tapped item. A subclass must
 * assign listView before it calls configureList.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.activity.atividade.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.meta.CustomerResourceAdapter;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

public class AtividadesAcoesListFragment extends FilialFilterFragment implements LoaderListAdapter.LoadListener {

    ListView listView;

    void configureList() {
        // The loader manager is given to the adapter, which runs its own load; this fragment only
        // reacts through the LoadListener callbacks below.
        CustomerResourceAdapter adapter = new CustomerResourceAdapter(getBaseActivityRoot(), getLoaderManager(), 1, "A");
        listView.setAdapter(adapter);
        // Registered before initLoader, so any load callback that starting the loader triggers
        // reaches this fragment.
        adapter.setLoadListener(this);
        adapter.initLoader();

        adapter.setListener(new ClickableListAdapter.ItemClickListener<CustomerResource>() {
            @Override
            public void onItemClick(View view, CustomerResource item, int position) {
                // The tapped resource goes to the web view activity through its intent builder,
                // launched from this fragment.
                CustomerResourceWebViewActivity_.intentBuilder(AtividadesAcoesListFragment.this)
                        .setResource(item)
                        .start();
            }
        });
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
