/*
 * Shows the rules still pending for a dynamic offer inside a fragment, and lets the user filter
 * them with the toolbar search. The offer, provider and supplier code arrive in fields filled from
 * the intent before onCreate. query holds the current search text, so the search view can be
 * restored, and every change is forwarded to the fragment's filterOffers.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.ofertadinamica.regraspendentes.OfertaDinamicaItemFragment;
import br.com.fentanix.ionvendas.ofertadinamica.regraspendentes.OfertaDinamicaRegrasPendentesFragment;
import br.com.fentanix.ionvendas.view.SearchViewIon;

@SuppressLint("NonConstantResourceId")
public class PedidoOfertasRegrasPendentesActivity extends BaseActivity implements SearchViewIon.SearchQueryListener {

    OfertaDinamica oferta;
    Integer codFornecedor;

    String provider;

    private SearchViewIon searchView;

    OfertaDinamicaItemFragment regrasView;

    String query = "";


    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;

        regrasView.filterOffers(newText);

        return false;
    }

    /**
     * Clears both the stored text and the fragment's filter before resetting the view, so that all
     * rules show again.
     */
    public void clearSearch() {
        query = "";
        regrasView.filterOffers("");
        searchView.setQuery(query);
        searchView.resetQuery(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing offer or one with no rules leaves nothing to show, so the screen closes before
        // any UI is built.
        if (oferta == null || oferta.getAllListaRegra().isEmpty()) {
            finish();
            return;
        }

        setToolbarElevation(0.0f);

        if (getSupportActionBar() != null) {
            showSuccessSnackbar("Quase lá!");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);
        }

        setLoading(true);

        // Looking up by tag reuses the fragment the system restores after recreation, so a second
        // copy is not added.
        regrasView = (OfertaDinamicaItemFragment) getSupportFragmentManager().findFragmentByTag("TAG_PEDIDO_OFERTA_DINAMICA_REGRA");

        if (regrasView == null) {
            OfertaDinamicaRegrasPendentesFragment.Builder builder = OfertaDinamicaRegrasPendentesFragment.builder();
            builder.oferta(oferta);
            builder.provider(provider);
            builder.codFornecedor(codFornecedor);
            regrasView = builder.build();
            // The fragment is attached to the root content view, so this screen sets no layout of
            // its own.
            addFragmentIfAbsent(android.R.id.content, regrasView, "TAG_PEDIDO_OFERTA_DINAMICA_REGRA");
        }

        setLoading(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem  searchMenuItem = menu.findItem(R.id.action_search);

        // The menu resource must define action_search; without it the screen fails fast here.
        if (searchMenuItem == null) {
            throw new RuntimeException("Você deve informar um menu resource que tenha " +
                    "o SearchViewIon action_search");
        }

        searchView = SearchViewIon.fromMenuItem(searchMenuItem);

        searchView.setQueryHint(getString(R.string.pesquisar));

        searchView.setOnQueryTextListener(this);

        // query can be null after a state restore, hence the null check; a saved non-empty query
        // reopens the search with its text.
        if (query != null && query.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(query);
            searchView.clearFocus();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;

        regrasView.filterOffers(query);
        return false;
    }


    @Override
    public void onTyping() {
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    public String getScreenName() {
        return PedidoOfertasRegrasPendentesActivity.class.getSimpleName();
    }
}
