/*
 * Shows the gifts (brindes) of the current order in a list whose loader reloads whenever the
 * search text, the chosen group, the order's branch or payment plan, a client filter or a gift
 * event changes. The view exists before onThemeApplied runs, and that method builds the adapter,
 * applies the saved query and starts the first load. Tapping a gift shows it in an inline detail
 * pane when the layout has an emptyBrinde view, and otherwise opens a separate detail activity.
 * Gift groups are loaded once per theme application, and feed both the group filter dialog and
 * whether its menu item is shown. The fragment registers with the service provider and EventBus in
 * onCreate and unregisters in onDestroy.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoBrindeDetalheActivity_;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoBrindeAdapter;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.filter.BrindeAgrupamentoFilterDialog;
import br.com.fentanix.ionvendas.filter.ClienteFilterDialog;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheFragment;
import br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheViewPagerFragment;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.gift.exception.BrindeBaseException;
import br.com.fentanix.ionvendas.gift.exception.BrindeCauseException;
import br.com.fentanix.ionvendas.gift.exception.BrindeCheckException;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionKindFilter;
import br.com.fentanix.ionvendas.pedido.PedidoBrindeManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeRowView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoBrindesFragment extends PedidoBaseFragment implements ClickableListAdapter.ItemClickListener<Brinde>, LoaderListAdapter.LoadListener, SearchViewIon.SearchQueryListener, PedidoBrindeRowView.BrindeRemoveCallbacks, BrindeAgrupamentoFilterDialog.Listener {

    ListView listView;

    EmptyView emptyView;

    View emptyBrindeView;

    View itemFrame;

    SearchViewIon searchView;

    /**
     * Dialog found again by its "filtro" tag after recreation, so that its listener can be set
     * again.
     */
    BrindeAgrupamentoFilterDialog filterFragment;

    /**
     * Detail pane currently shown; null means the next showDetail builds a new one instead of
     * reusing it.
     */
    PedidoBrindeDetalheFragment detailFragment;

    PedidoBrindeAdapter adapter;

    /**
     * Last group picked, passed back to the filter dialog so that it opens with that group
     * selected.
     */
    BrindeAgrupamento selectedAgrupamento;

    ArrayList<BrindeAgrupamento> agrupamentos;

    /**
     * Search text kept across theme reapplication and menu rebuilds, and reapplied to the adapter
     * before each initial load.
     */
    String currentQuery = "";

    /**
     * Deletes the gift from the current order through the service; any Exception is only logged,
     * so nothing is shown to the user and the list is not reloaded here.
     */
    void removeBrinde(Brinde brinde) {

        try {
            getBrindeService().deleteItens(getPedido(), brinde);

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Progress dialog is hidden first so that it does not stay over the error dialog.
     */
    private void showErrorNow(Exception error) {

        hideProgressDialog();

        ErrorDialog.showException(getBaseActivityRoot(), error);

    }

    /**
     * Only used in the inline layout; the first call builds and attaches the pager fragment under
     * a fixed tag, and later calls just switch it to the new gift.
     */
    private void showDetail(Brinde brinde) {

        emptyBrindeView.setVisibility(View.GONE);

        itemFrame.setVisibility(View.VISIBLE);

        if (detailFragment == null) {

            PedidoBrindeDetalheViewPagerFragment.Builder builder = PedidoBrindeDetalheViewPagerFragment
                    .builder();

            builder.brinde(brinde);

            detailFragment = builder.build();

            replaceFragment(detailFragment, R.id.frameBrindeItem, "TAG_FRAG_ITEM_BRINDE");

        } else {
            detailFragment.showBrinde(brinde);
        }

    }

    /**
     * Hides the detail's progress dialog before dropping the reference, then removes the fragment
     * by the same tag that showDetail used.
     */
    private void hideDetail() {

        if (detailFragment != null) {
            detailFragment.hideProgressDialog();
        }

        detailFragment = null;

        removeFragment("TAG_FRAG_ITEM_BRINDE");

        // The placeholder is restored only when the inline layout exists; in the single-pane
        // layout these views are null.
        if (emptyBrindeView != null) {

            emptyBrindeView.setVisibility(View.VISIBLE);
            itemFrame.setVisibility(View.GONE);

        }

    }

    private void showFilterDialog() {

        // Passes the current group list and selection, so agrupamentos should have been loaded
        // before the menu action is used.
        filterFragment = BrindeAgrupamentoFilterDialog.newInstance(agrupamentos, null, selectedAgrupamento);
        filterFragment.setListener2(this);

        filterFragment.show(getHostFragmentManager(), "filtro");


    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        logUiEvent("onQueryTextSubmit: " + query);

        currentQuery = query;

        // Each submit or keystroke replaces the filter text and restarts the loader, so an empty
        // string reloads without text filtering.
        adapter.setCodAgrupamentoFiltro(query);
        adapter.startLoader();

        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        logUiEvent("onQueryTextSubmit: " + query);

        currentQuery = query;

        adapter.setCodAgrupamentoFiltro(query);
        adapter.startLoader();

        return false;
    }

    @Override
    public void onTyping() {

    }

    @Override
    protected void onThemeApplied() {

        super.onThemeApplied();

        // Reattaches this fragment as listener to a filter dialog that survived recreation;
        // without this, a selection made in it would be lost.
        filterFragment = (BrindeAgrupamentoFilterDialog) findReceiverFragment("filtro", null);

        if (filterFragment != null) {
            filterFragment.setListener2(this);
        }

        // Starts with the placeholder visible in the inline layout, or clears any leftover detail
        // state otherwise.
        if (emptyBrindeView != null) {

            emptyBrindeView.setVisibility(View.VISIBLE);

            itemFrame.setVisibility(View.GONE);

        } else {

            hideDetail();

        }

        listView.setEmptyView(emptyView);

        // The adapter needs an activity context, so no adapter is created and no load starts while
        // detached.
        if (getActivity() != null) {

            adapter = new PedidoBrindeAdapter(getActivity(), getLoaderManager(), 1,
                    getPedido());

            adapter.setListener(this);
            adapter.setLoadListener(this);
            adapter.setCallback(this);

            listView.setAdapter(adapter);

            // Applied before initLoader so that the first load already uses a restored query.
            adapter.setCodAgrupamentoFiltro(currentQuery);

            adapter.initLoader();
        }

        // Run last, after the list is set up, since the list does not depend on the groups.
        loadAgrupamentos();
    }

    public PedidoBrindeManager getBrindeService() {
        return PrimaryServiceProvider.getInstance();
    }

    void loadAgrupamentos() {

        BrindeRules rules = new BrindeRules();

        try {

            agrupamentos = new ArrayList<>();

            ArrayList<BrindeAgrupamento> list = rules.getAgrupamentos();

            if (list != null && list.size() > 0) {

                agrupamentos.add(new BrindeAgrupamento(null, "Todos"));
                agrupamentos.addAll(list);
            }

        } catch (Exception ex) {
            // On failure the list stays empty, so the filter item is hidden as if there were no
            // groups.
            ErrorLogger.logException(ex);

        } finally {
            // Runs whether or not loading failed, so the rules object is always released.
            rules.dispose();
        }
    }

    @Override
    public void onAgrupamentoSelected(BrindeAgrupamento agrupamento) {

        // Saved before updating the adapter so that the next dialog opens with this group
        // selected.
        selectedAgrupamento = agrupamento;

        adapter.setAgrupamento(agrupamento);
    }

    @Override
    protected String getEventTag() {
        return "brindes";
    }

    @Override
    public void onItemClick(View view, Brinde brinde, int index) {

        // The emptyBrinde view exists only in the inline layout, so its presence picks the pane
        // over the activity.
        if (emptyBrindeView != null) {

            showDetail(brinde);

        } else {

            ((PedidoActivity) getActivity()).resetControllers();

            PedidoBrindeDetalheActivity_.intentBuilder(
                    getActivity()).withBrinde(brinde).start();
        }
    }

    @Override
    public void onRemove(Brinde brinde) {
        removeBrinde(brinde);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.action_agrupamento_filter) {

            showFilterDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean canNavigateBack() {
        // With no search view yet (menu not built) this returns false; otherwise it returns the
        // view's own answer.
        return searchView != null && searchView.collapseIfUnfocused();
    }

    @Override
    public void onPedidoFilialChanged(Filial old, Filial filial) {

        super.onPedidoFilialChanged(old, filial);

        adapter.startLoader();
    }

    @Override
    public void onPedidoPlanoPagamentoChanged(Plpag old, Plpag plpag) {

        super.onPedidoPlanoPagamentoChanged(old, plpag);

        adapter.startLoader();
    }

    @Override
    public void onChildDetached(PedidoBaseFragment fragment) {

        super.onChildDetached(fragment);

        // Skips reloading when the fragment is inactive or the order is gone, since the adapter
        // queries that order.
        if (isNotActive() || getPedido() == null) {
            return;
        }

        if (adapter != null) {
            adapter.startLoader();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        // Returns before calling super, so a dead fragment adds no menu items at all.
        if (!isFragmentAlive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_pedido_brindes, menu);

        searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));

        searchView.setOnActionExpandListener(

                new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {

                        // Cast only when the host is a PedidoActivity, so other hosts simply get
                        // no notice.
                        if (getActivity() instanceof PedidoActivity) {
                            ((PedidoActivity) getActivity()).onLoadingChanged(true);
                        }

                        return true; // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {

                        if (getActivity() instanceof PedidoActivity) {
                            ((PedidoActivity) getActivity()).onLoadingChanged(false);
                        }

                        return true; // Return true to expand action view
                    }
                });

        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_combos");

        searchView.setOnClickButtonSettigns(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Disabled while the dialog is being built and re-enabled in finally, even
                    // when building it throws.
                    v.setEnabled(false);

                    ClienteFilterDialog dialog = ClienteFilterDialog.newInstance();

                    // Removes any earlier dialog with the same tag first, so only one client
                    // filter dialog is attached.
                    PedidoBrindesFragment.this.removeFragment("FiltroClienteDialogFragment");

                    dialog.setListener(new FiltroDialog.Listener() {


                        @Override
                        public void onFilterSaved(androidx.fragment.app.DialogFragment dialogFragment) {

                            // A saved client filter changes which gifts apply, so the list is
                            // reloaded.
                            adapter.startLoader();

                        }

                        @Override
                        public void onFilterLoaded(androidx.fragment.app.DialogFragment filterView) {

                        }

                    });

                    dialog.show(getChildFragmentManager(),
                            "FiltroClienteDialogFragment");

                } catch (Exception ex) {

                    ErrorLogger.logException(ex);

                } finally {
                    v.setEnabled(true);
                }

            }
        });

        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // Restores a non-empty query into the rebuilt search view and clears its focus.
        if (currentQuery != null && currentQuery.length() > 0) {

            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }

        MenuItem item = menu
                .findItem(R.id.action_agrupamento_filter);

        // Hide the group filter when no groups were loaded
        if (agrupamentos != null && agrupamentos.size() == 0
                && item != null) {

            item.setVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Restores the service's saved state before registering, so the service does not call this
        // fragment with stale state.
        if (savedInstanceState != null) {
            PrimaryServiceProvider.getInstance().restoreState(savedInstanceState);
        }

        PrimaryServiceProvider.getInstance().register(this);

        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters both the service listener and the event bus here, pairing with the registrations
     * in onCreate, to avoid callbacks into a destroyed fragment.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        PrimaryServiceProvider.getInstance().unregister(this);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (isNotActive() || getPedido() == null) {
            return;
        }

        if (adapter != null) {
            adapter.startLoader();
        }
    }

    @Override
    public void onLoadStarted() {

        // Loader start and finish switch the fragment's loading indicator on and off.
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {

        setLoading(false);
    }

    /**
     * EventBus delivers these on the main thread, so the adapter and dialogs can be touched
     * directly; each handler first ignores events for a dead fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeBaseException event) {

        if (!isFragmentAlive()) {
            return;
        }

        if (adapter != null) {
            adapter.startLoader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeCauseException event) {

        if (!isFragmentAlive()) {
            return;
        }

        // Shows the wrapped cause rather than the event itself.
        showErrorNow(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeCheckException event) {

        if (!isFragmentAlive()) {
            return;
        }

        if (adapter != null) {
            adapter.startLoader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromotionKindFilter event) {

        if (!isFragmentAlive()) {
            return;
        }

        if (adapter != null) {
            adapter.startLoader();
        }
    }

}
