/*
 * Product search screen whose list reloads as the query changes and which returns the product the
 * user sends to the catalog. The query text listener stores the text in searchQuery, hands it to
 * the adapter's filter and restarts its loader. The adapter's load callbacks switch the loading
 * indicator on and off. A product chosen through the row's send action is put into the launching
 * intent as the result, and the activity finishes.
 */
package br.com.fentanix.ionvendas.activity.catalogo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.catalog.adapter.CatalogMarkProductAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.CatalogMarkProduto;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.CatalogProductMarkRowView;

@SuppressLint("Registered")
public class PesquisarProdutosMarkActivity extends BaseActivity implements SearchViewIon.SearchQueryListener, CatalogProductMarkRowView.OnSendToCatalogListener, LoaderListAdapter.LoadListener {
    ListView listView;

    EmptyView emptyView;

    protected SearchViewIon searchView;

    private CatalogMarkProductAdapter adapter;

    /**
     * Starts empty and is the single source for the filter; the subclass saves and restores it
     * across recreation.
     */
    String searchQuery = "";

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Dark_Catalogo;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Catalogo;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        adapter.setFilter(query);
        adapter.startLoader();
        return false;
    }

    @Override
    public void onSendToCatalog(CatalogMarkProduto product) {
        Intent data = getIntent();
        data.putExtra("produto", product);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    void setupList() {
        setToolbarElevation(0);
        setTransition(R.drawable.bkg_color_black, R.color.grey_900);

        // Uses loader id 1; the adapter also gets the current order from the PrintServiceProvider
        // singleton.
        adapter = new CatalogMarkProductAdapter(this, getSupportLoaderManager(), 1, PrintServiceProvider.getInstance().getPedido());
        adapter.setSendToCatalogListener(this);
        adapter.setLoadListener(this);
        // Applies a restored query before the first load, so the list comes back already filtered.
        adapter.setFilter(searchQuery);

        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (searchView.isVisibleOnScreen()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));
        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_catalogo_marks");
        searchView.setQueryHint(getString(R.string.pesquisar_produtos));

        searchView.setOnQueryTextListener(this);

        // The restored query may be null, so it is checked before being put back in the search
        // view.
        if (searchQuery != null && searchQuery.length() > 0) {
            searchView.setQuery(searchQuery);
            searchView.clearFocus();
        }

        // Opens the search field as soon as the menu is built.
        searchView.expandSearch();

        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // adapter is created in setupList, which runs when the layout is set during onCreate, so
        // it exists by this point.
        adapter.initLoader();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        searchQuery = query;
        adapter.setFilter(query);
        adapter.startLoader();
        return false;
    }

    @Override
    public void onTyping() {

    }

    @Override
    public String getScreenName() {
        return "PesquisarProdutosMarkActivity";
    }
}
