/*
 * Hosts the dynamic-offers screen of an order, with a bottom navigation that switches between a
 * general list tab and a summary tab. When the layout has an emptyView, it is a two-pane layout:
 * clicking an offer shows its rules in an item frame next to the list. Without one, the
 * pending-rules activity is started instead. Offers are built by
 * PrintServiceProvider.createDynamicOffers. The finished and exception callbacks then refresh the
 * tabs, or record that a login is needed so that onResume retries the load. The search query is
 * stored in currentQuery and passed to the tabs unless a load is running.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoOfertasRegrasPendentesActivity_;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.view.BottomNavigationViewIon;
import br.com.fentanix.ionvendas.view.SearchViewIon;

import androidx.core.view.MenuItemCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoOfertaDinamicaFragment extends PedidoBaseFragment implements SearchViewIon.SearchQueryListener {

    BottomNavigationViewIon bottomNavigation;

    /* package */
    View containerView;

    /**
     * The three child fragments are created lazily on first use and then reused.
     */
    OfertaDinamicaListFragment geralFragment;
    OfertaDinamicaResumoFragment resumoFragment;
    OfertaDinamicaItemFragment itemFragment;
    String fragmentTag = "TAG_FRAG_ITEM_OFERTA_DINAMICA";

    /**
     * A non-null value marks the two-pane layout, where offer rules are shown in itemFrameView
     * instead of a new activity.
     */
    View emptyView;

    View itemFrameView;

    private SearchViewIon searchView;
    /**
     * Set when a load fails with an unauthorized error, so that onResume starts the load again.
     */
    boolean needsAuth = false;

    public void showError(Exception error) {
        hideProgressDialog();
        ErrorDialog.showException(getBaseActivityRoot(), error);
    }

    @Override
    protected void onThemeApplied() {
        super.onThemeApplied();

        // In two-pane mode the placeholder is shown and the item frame hidden. Otherwise any item
        // fragment is removed. The general tab is then shown.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            itemFrameView.setVisibility(View.GONE);
        } else {
            hideItem();
        }

        setupNavigation();
        showGeralTab();
    }

    private void setupNavigation() {
        bottomNavigation.setColors(ThemeHelper.getThemeColor(getActivity(), R.attr.colorAccent), ThemeHelper.getThemeColor(getActivity(), R.attr.colorGrey));
        // Only the two tab ids are handled and return true; any other id returns false.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_oferta_dinamicas_geral:
                    showGeralTab();
                    return true;
                case R.id.navigation_oferta_dinamicas_resumo:
                    showResumoTab();
                    return true;
            }

            return false;
        });
    }

    private void showItem(String chavePedido, Integer codigoFornecedor, OfertaDinamica oferta) {
        emptyView.setVisibility(View.GONE);
        itemFrameView.setVisibility(View.VISIBLE);

        // The first offer creates the rules fragment and adds it under fragmentTag. Later offers
        // reuse it through setOffer.
        if (null == itemFragment) {
            OfertaDinamicaRegrasPendentesFragment.Builder builder = OfertaDinamicaRegrasPendentesFragment.builder();
            builder.provider(chavePedido);
            builder.codFornecedor(codigoFornecedor);
            builder.oferta(oferta);
            itemFragment = builder.build();
            replaceFragment(itemFragment, R.id.frameOfertaDinamicaItem, fragmentTag);

        } else {
            itemFragment.setOffer(chavePedido, codigoFornecedor, oferta);
        }
    }

    private void hideItem() {
        if (emptyView != null) {
            itemFragment.hideProgressDialog();
        }

        // The reference is cleared before removal, so the next showItem builds a new fragment.
        itemFragment = null;
        removeFragment(fragmentTag);

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            itemFrameView.setVisibility(View.GONE);
        }
    }

    private void showGeralTab() {
        if (geralFragment == null) {
            OfertaDinamicaListFragmentImpl.OfertaDinamicaListFragmentBuilder builder = OfertaDinamicaListFragmentImpl.newBuilder();
            geralFragment = builder.build();
            // Offers without rules are ignored. Otherwise the order activity's controllers are
            // reset, and the offer opens either in place (two-pane) or in the pending-rules
            // activity.
            geralFragment.setItemClickListener((ClickableListAdapter.ItemClickListener<OfertaDinamicaAdapter.OfertaRow>) (v, item, position) -> {
                if (item.getOferta().getAllListaRegra().isEmpty()) {
                    return;
                }

                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).resetControllers();
                }

                if (emptyView != null) {
                    showItem(item.getChavePedido(), item.getCodFornecedor(), item.getOferta());

                } else {
                    PedidoOfertasRegrasPendentesActivity_
                            .intentFor(getActivity())
                            .provider(item.getChavePedido())
                            .codFornecedor(item.getCodFornecedor())
                            .oferta(item.getOferta())
                            .start();
                }
            });
        }

        // Every call replaces the container and refreshes, so changing tabs reloads the list.
        replaceFragment(geralFragment, containerView.getId(), "PEDIDO_OFERTA_DINAMICA_LOAD_LISTAGEM");
        geralFragment.refresh();
    }

    private void showResumoTab() {
        if (resumoFragment == null) {
            resumoFragment = (OfertaDinamicaResumoFragment) OfertaDinamicaResumoFragment.builder().build();
        }

        replaceFragment(resumoFragment, containerView.getId(), "PEDIDO_OFERTA_DINAMICA_LOAD_RESUMO");
        resumoFragment.refreshOffers();
    }

    /**
     * Only exceptions thrown by this call are handled here; results that arrive later come through
     * the two create callbacks below.
     */
    void loadPedido() {
        try {
            PrintServiceProvider.getInstance().createDynamicOffers();

        } catch (Exception e) {
            onLoadError(e);
        }
    }

    void onLoadError(Exception e) {
        hideProgressDialog();
        setLoading(false);

        // Once the loading state is cleared, nothing else is done if the fragment has no context.
        if (getContext() == null) {
            return;
        }

        // An unauthorized error is handled by LoginUtil and marks needsAuth; the list is not
        // refreshed in that case.
        if (LoginUtil.handleUnauthorized(getContext(), e)) {
            needsAuth = true;
            return;
        }

        // Other errors refresh the list, so its empty state can show the error or offline message.
        if (geralFragment != null) {
            geralFragment.refresh();
        }
    }

    @Override
    public boolean canNavigateBack() {
        // Returns false when no search view exists; otherwise it returns whatever
        // collapseIfUnfocused reports.
        return searchView != null && searchView.collapseIfUnfocused();
    }

    @Override
    public void onChildDetached(PedidoBaseFragment child) {
        super.onChildDetached(child);

        // When a child fragment detaches, the offers are rebuilt.
        setLoading(true);
        loadPedido();
    }

    void reloadAll() {
        hideProgressDialog();
        setLoading(true);

        // Only tabs that have already been created are refreshed.
        if (geralFragment != null) {
            geralFragment.refresh();
        }

        if (resumoFragment != null) {
            resumoFragment.refreshOffers();
        }
    }

    @Override
    public void onPedidoCreateOfertaDinamicaException(Pedido pedido, Exception exception) {
        super.onPedidoCreateOfertaDinamicaException(pedido, exception);
        onLoadError(exception);
    }

    @Override
    public void onPedidoCreateOfertaDinamicasFinished(Pedido pedido) {
        super.onPedidoCreateOfertaDinamicasFinished(pedido);
        reloadAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.logTag = "PedidoOfertaDinamicaFragment";
        logUiMessage("onCreate()");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is skipped while the fragment is not alive, so searchView can remain null.
        if (!isFragmentAlive()) {
            return;
        }

        inflater.inflate(R.menu.fragment_pedido_ofertas_dinamicas, menu);

        searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));
        searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search reports loading as true to the order activity, and
                // expanding reports false.
                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).onLoadingChanged(true);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).onLoadingChanged(false);
                }

                return true;
            }
        });

        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_ofertas");
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // A saved query is put back into the expanded search, and focus is cleared.
        if (currentQuery != null && currentQuery.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Exception error) {
        showError(error);
    }

    public void onQueryCleared() {
    }

    /**
     * Starts empty; the subclass may restore it from saved state.
     */
    protected String currentQuery = "";

    @Override
    public void onPedidoProcessarDescontosFinished(Pedido pedido) {
        super.onPedidoProcessarDescontosFinished(pedido);
        reloadAll();
    }

    @Override
    protected String getEventTag() {
        return null;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        logUiEvent("onQueryTextSubmit: " + query);

        // The query is always stored, but it only reaches the list tab when no load is running.
        currentQuery = query;

        if (!isLoading()) {
            geralFragment.setQuery(currentQuery);
        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        logUiEvent("onQueryTextSubmit: " + query);

        // Unlike a text change, a submitted query also filters the summary tab.
        currentQuery = query;

        if (!isLoading()) {
            if (geralFragment != null) {
                geralFragment.setQuery(currentQuery);
            }

            if (resumoFragment != null) {
                resumoFragment.filterOffers(currentQuery);
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Retries the load after returning from a login that an unauthorized error triggered.
        if (needsAuth) {
            setLoading(true);
            loadPedido();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
