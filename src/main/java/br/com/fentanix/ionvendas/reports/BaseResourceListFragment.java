/*
 * Shows a searchable list of customer resources and routes a tapped resource by its type.
 * setupAdapter loads a CustomerResourceAdapter with filter type "R" into listView and enables the
 * options menu. onCreateOptionsMenu then wires the search view, whose text changes set the adapter
 * filter and restart the loader. query keeps the current search text, so a rebuilt menu can
 * re-expand the search with it.
 */
package br.com.fentanix.ionvendas.reports;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.RelatoriosSolicitadosActivty_;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.meta.CustomerResourceAdapter;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.view.SearchViewIon;

public class BaseResourceListFragment extends IonFragment
        implements LoaderListAdapter.LoadListener, ClickableListAdapter.ItemClickListener<CustomerResource>,
        SearchViewIon.SearchQueryListener {
    ListView listView;

    CustomerResourceAdapter adapter;
    private SearchViewIon searchView;
    /**
     * Starts empty and is replaced on each text change. A non-empty value makes
     * onCreateOptionsMenu re-expand the search view with it.
     */
    String query="";

    /**
     * listView must be set before this runs. setHasOptionsMenu makes the host call
     * onCreateOptionsMenu, which attaches the search view.
     */
    void setupAdapter() {
        setHasOptionsMenu(true);
        adapter = new CustomerResourceAdapter(getBaseActivityRoot(), LoaderManager.getInstance(this),
                1, "R");
        listView.setAdapter(adapter);
        adapter.setLoadListener(this);
        adapter.initLoader();
        adapter.setListener(this);
    }

    @Override
    public void onLoadStarted()
    {
        setLoading(true);
    }

    @Override
    public void onTyping() {

    }

    /**
     * Type "R" opens the resource in the web view screen, and "AD" opens its list of requested
     * reports. Any other type is ignored. getResourceType() must not be null.
     */
    @Override
    public void onItemClick(View view, CustomerResource resource, int position) {
        if (resource.getResourceType().equals("R"))
        {
            CustomerResourceWebViewActivity_.intentBuilderForFragment(this)
                    .withResource(resource)
                    .start();
        }
        else if (resource.getResourceType().equals("AD"))
        {
            RelatoriosSolicitadosActivty_.intentFor(getActivity())
                    .withCustomer(resource)
                    .start();
        }
    }

    /**
     * Submitting applies the same filter-and-reload as typing does.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        onQueryTextChange(query);
        return false;
    }

    /**
     * Returns false when no search view was created, otherwise whatever collapseIfUnfocused
     * reports.
     */
    @Override
    public boolean canNavigateBack() {
        if (searchView != null) {
            return searchView.collapseIfUnfocused();
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_relatorios, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = SearchViewIon.fromMenuItem(searchItem);
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);
        // Restores a search that was active before the menu was rebuilt. clearFocus leaves the
        // restored query shown without the field holding focus.
        if (query != null && query.length() > 0)
        {
            searchView.expandSearch();
            searchView.setQuery(query);
            searchView.clearFocus();
        }
    }

    @Override
    public void onLoadFinished()
    {
        setLoading(false);
    }

    /**
     * Each change replaces the filter and restarts the loader, so every keystroke triggers a
     * reload.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        adapter.setFilter(query);
        adapter.startLoader();
        return false;
    }
}
