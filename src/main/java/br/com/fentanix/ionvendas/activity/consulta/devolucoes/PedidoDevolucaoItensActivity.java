/*
 * Shows the items of one return order in a list, filtered by a search box, with the loaded total
 * as the action bar subtitle. The PedidoDevolucaoItensActivity_ subclass binds listView and
 * emptyView and sets devolucaoNumber and currentQuery before it calls setupAdapter. onPostCreate
 * then starts the first load. Each query change or submit stores the text in currentQuery, passes
 * it to the adapter as its filter and restarts the loader, whose start and finish callbacks switch
 * the loading state on and off.
 */
package br.com.fentanix.ionvendas.activity.consulta.devolucoes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.adapter.devolucao.PedidoDevolucaoItemAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType;

@SuppressLint("Registered")
public class PedidoDevolucaoItensActivity extends ConsultaBaseActivity implements
        LoaderListAdapter.LoadListener, ClickableListAdapter.ItemClickListener<PedidoDevolucaoItem>, SearchViewIon.SearchQueryListener {

    // Views and the extra below are filled in by the generated subclass.
    ListView listView;
    EmptyView emptyView;

    private SearchViewIon searchView;

    long devolucaoNumber;
    private PedidoDevolucaoItemAdapter adapter;

    /**
     * Search text shared by the adapter filter, the search view restore in onCreateOptionsMenu and
     * the saved instance state; an empty string means no filter.
     */
    String currentQuery = "";

    @Override
    public boolean onQueryTextSubmit(String query) {
        currentQuery = query;
        adapter.setFiltro(query);
        adapter.startLoader();

        return false;
    }

    /**
     * Needs listView, emptyView and devolucaoNumber to be set already. The adapter is tied to that
     * one return number and starts with the current query as its filter, so a restored query
     * applies to the very first load.
     */
    void setupAdapter() {
        listView.setEmptyView(emptyView);
        adapter = new PedidoDevolucaoItemAdapter(this, getSupportLoaderManager(), 1, devolucaoNumber);
        adapter.setLoadListener(this);
        adapter.setListener(this);
        adapter.setFiltro(currentQuery);

        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadFinished() {
        // Loading is cleared first so the indicator goes away even when the subtitle is skipped
        // because the action bar or the adapter is missing.
        setLoading(false);
        if (getSupportActionBar() != null && adapter != null)
            getSupportActionBar().setSubtitle(TextFormatter.format(this, FormatType.Currency, adapter.getTotal()));
    }

    @Override
    public void onBackPressed() {

        if (null != searchView) {
            // A true result means the search view used the back press itself, so the activity
            // stays open.
            if (searchView.collapseIfUnfocused()) {
                return;
            }
        }
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (null == searchItem) {
            // Fails at menu creation, since everything below needs the search item to exist.
            throw new RuntimeException(
                    "Você deve informar um menu resource que tenha o SearchViewIon action_search");
        }

        searchView = SearchViewIon.fromMenuItem(searchItem);
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // Restore a query that was active before recreation.
        if (null != currentQuery && currentQuery.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }

        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, where setting the layout has already led to setupAdapter, so
        // adapter is set by this point.
        adapter.initLoader();
    }

    @Override
    public void onTyping() {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        currentQuery = newText;
        adapter.setFiltro(newText);
        adapter.startLoader();

        return false;
    }

    @Override
    public void onItemClick(View view, PedidoDevolucaoItem data, int position) {
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public String getScreenName() {
        return "PedidoDevolucaoItensActivity";
    }
}
