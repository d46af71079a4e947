/*
 * Shows a searchable list of Fornecedor entries loaded by SaldoFornecedorLoader into a ListView,
 * with an empty view when nothing matches. The search view in the options menu feeds each
 * submitted or changed query into the loader's name filter and restarts the loader. The loader's
 * start and finish callbacks turn the loading indicator on and off. Tapping an entry opens
 * ConsultarHistoricoMovimentacaoCCFornecActivity_ for that Fornecedor. The adapter is built in
 * onPostCreate, so listView and emptyView must already be bound by then.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.consulta.SaldoFornecedorLoader;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

@SuppressLint("Registered")
public class SaldoCCFornecedoresActivity extends ConsultaBaseActivity implements LoaderListAdapter.LoadListener, SearchViewIon.SearchQueryListener {

    ListView listView;

    EmptyView emptyView;

    private SearchViewIon searchView;

    private SaldoFornecedorLoader adapter;

    /**
     * Holds the latest search text so that onCreateOptionsMenu can reopen the search view with it;
     * an empty string means no search is restored.
     */
    protected String query = "";

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit and text change do the same work: store the text, set it as the name filter, and
        // restart the loader so the list is reloaded for that filter.
        this.query = query;
        adapter.setFiltroNome(query);
        adapter.startLoader();
        // Returning false leaves the search view's own handling of the event in place.
        return false;
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem == null) {
            // The menu resource must contain an action_search item, otherwise the activity fails
            // here instead of later with a null search view.
            throw new RuntimeException("Você deve informar um menu resource que tenha o SearchViewIon action_search");
        }
        searchView = SearchViewIon.fromMenuItem(menuItem);
        searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onLoadingChanged(true);
                return false;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                onLoadingChanged(false);
                return false;
            }
        });
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);
        // A non-empty query means a search was active, so the view is expanded and refilled;
        // clearing focus keeps the restored field from grabbing input.
        if (!TextUtils.isEmpty(query)) {
            searchView.expandSearch();
            searchView.setQuery(query);
            searchView.clearFocus();
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Built here rather than in onCreate because listView and emptyView are only bound once
        // the content view is set; 1 is the loader id passed to the loader manager.
        adapter = new SaldoFornecedorLoader(this, getSupportLoaderManager(), 1);
        adapter.setLoadListener(this);
        // Setting the empty view before the adapter lets the list show emptyView whenever the
        // loader returns no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        adapter.setListener(new ClickableListAdapter.ItemClickListener<Fornecedor>() {
            @Override
            public void onItemClick(View view, Fornecedor item, int position) {
                ConsultarHistoricoMovimentacaoCCFornecActivity_.intentBuilder(view.getContext())
                        .withFornecedor(item)
                        .start();
            }
        });
        // The loader starts only after the load listener and click listener are attached, so the
        // first load already reaches setLoading.
        adapter.initLoader();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        adapter.setFiltroNome(newText);
        adapter.startLoader();
        return false;
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    /**
     * Typing needs no handling; filtering happens in onQueryTextChange.
     */
    @Override
    public void onTyping() {

    }

    @Override
    public String getScreenName() {
        // Fixed screen name string for this list, independent of the runtime subclass.
        return "SaldoCCFornecedoresActivity";
    }
}
