/*
 * Lists pronta-entrega products for a partial return and drives the settlement (acerto) flow
 * through the shared ManagerHolder. The search query, the filial passed in and a flag that hides
 * items without stock are built by getFilterSet, which the ProdutoProntaEntregaLoader adapter
 * reads on each reload. Row edits come back through onDevolucaoParcial into saveParcial.
 * Settlement, discard and save all call ManagerHolder, and their outcomes arrive later as events
 * handled by the onEvent methods. The list views and filial must be assigned before setupList and
 * onPostCreate run.
 */
package br.com.fentanix.ionvendas.activity.consulta.pronta_entrega;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter.prontaentrega.ProdutoProntaEntregaLoader;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ProntaEntregaDevolucaoParcial;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.manager.ManagerHolder;
import br.com.fentanix.ionvendas.alert.ConsumerOrderAlertManager;
import br.com.fentanix.ionvendas.exception.api.ApiException;
import br.com.fentanix.ionvendas.exception.api.SyncException;
import br.com.fentanix.ionvendas.exception.api.WrappedApiException;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.ConsultaProntaEntregaDevolucaoParcialRowView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;

import app.query.FilterSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class ConsultaProntaEntregaDevolucaoParcialActivity extends ConsultaProntaEntregaBaseActivity
        implements SearchViewIon.SearchQueryListener, EntityListAdapter.RefreshListener, FilterSet.FilterSetHolder, ConsultaProntaEntregaDevolucaoParcialRowView.DevolucaoParcialListener {

    /**
     * Branch that narrows the product query; when null, the CODFILIAL filter gets null, and it is
     * the value passed to onAcertoFinished when an ApiException event arrives.
     */
    Filial filial;

    EndlessListView listView;

    EndlessListViewScrollerView scrollerView;

    EmptyView emptyView;

    /**
     * Current search text. It starts empty, so the first filter value is just "%", and it is kept
     * across recreation so the menu can restore the search box.
     */
    String query = "";

    SearchViewIon searchView;

    private ProdutoProntaEntregaLoader adapter;
    private ConsumerOrderAlertManager lifecycleDelegate;

    /**
     * Attaches the empty view and coloured scroller to the list, then builds the loader adapter
     * with this activity as its filter source, refresh listener and partial-return listener.
     * listView, scrollerView and emptyView must already be bound. It must also run before
     * reloadList, refreshList or the query callbacks, since they all dereference adapter.
     */
    void setupList() {
        listView.setEmptyView(emptyView);
        scrollerView.setColorBackgroundScroller(R.color.color_theme_consultas);
        listView.setScroller(scrollerView);

            adapter = new ProdutoProntaEntregaLoader(this, LoaderManager.getInstance(this), isOnlineAndLandscape());

            adapter.setFilterConfig(this);
            adapter.setRefreshListener(this);
            adapter.setDevolucaoListener(this);

            listView.setAdapter(adapter); 

    }

    /**
     * Submete as devoluções parciais pendentes.
     */
    void finalizeAcerto() {
        // Exceptions from the sync go to handleError instead of reaching the caller; its result
        // reaches the screen later through the onEvent methods.
        try {
            ManagerHolder.getInstance().runSync();
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Descarta as alterações realizadas na sessão.
     */
    void discardChanges()
    {
        try {
            ManagerHolder.getInstance().runSaveState();
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Reached through onDevolucaoParcial for each row's partial-return edit. ManagerHolder records
     * it, and failures go to handleError.
     */
    void saveParcial(ProntaEntregaDevolucaoParcial parcial) {
        try {
            ManagerHolder.getInstance().runDevolucaoParcial(parcial);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Reloads through reloadSilently and then clears the loading state that onPostCreate set.
     */
    void reloadList() {
        adapter.reloadSilently();
        setLoading(false);
    }

    /**
     * Only redraws rows from the adapter's current data, without reloading; used when a
     * SyncException event arrives.
     */
    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void showAcertoDialog() {
        // Confirmation before settling. The positive button shows the progress UI first and then
        // starts finalizeAcerto, whose outcome comes back as an event rather than a return value.
        // Cancel only closes the dialog.
        AlertDialog.Builder r0Boss = new AlertDialog.Builder(this);
        r0Boss.setTitle("Realizar o acerto agora?");
        r0Boss.setMessage("Os itens inseridos por você serão submetidos a uma devolução parcial, e terão o estoque atualizado.");
        r0Boss.setPositiveButton("Acertar", (dialog, which) -> {
            showLoading();
            finalizeAcerto();
        });
        r0Boss.setNegativeButton("Cancelar", null);
        r0Boss.show();
    }

    /**
     * Stores the text and reloads so getFilterSet uses it; returning false leaves default submit
     * handling to the search view.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
    
        logInfo("onQueryTextSubmit: " + query);
        this.query = query;
        adapter.reload();
        return false;
    }

    @Override
    public void onBackPressed() {
        // An open search box that has lost focus is collapsed first, and that consumes the press.
        if (searchView != null && searchView.collapseIfUnfocused()) {
            return;
        }
        // Sem devoluções pendentes, descarta sem pedir confirmação
        if (ManagerHolder.getInstance().getInvoiceItems().isEmpty()) {
            discardChanges();
        } else {
            // With pending invoice items, discarding needs explicit confirmation; answering no
            // keeps the screen as it is.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.descartar_alteracoes);
            dialog.setMessage(R.string.descartar_alteracoes_message);
            dialog.setPositiveButton(R.string.descartar, (dialog1, which) -> discardChanges());
            dialog.setNegativeButton(R.string.nao, null);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Only a recreated activity restores the shared manager's state from the bundle.
        if (savedInstanceState != null) { ManagerHolder.getInstance().restoreState(savedInstanceState); }

            // The alert manager is created disabled and afterwards only receives forwarded
            // lifecycle calls. Registration here is undone in onDestroy.
            lifecycleDelegate = new ConsumerOrderAlertManager(this, getSupportFragmentManager(), null);
            lifecycleDelegate.setEnabled(false);
            ManagerHolder.getInstance().register(this);
   }

    //OBTENDO E CONFIGURANDO SEARCHVIEW ION
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inicializando os elementos de menus e as ligacoes do campo de pesquisa
        getMenuInflater().inflate(R.menu.activity_consulta_pronta_entrega_devolucao_parcial, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = SearchViewIon.fromMenuItem(searchMenuItem);

        searchView.setSufixoSharedPreferenceInitialInputType("devolucao_parcial");
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // query can be null after a restore from a bundle without the saved key, hence both
        // checks.
        if (query != null && query.length() > 0) {
            // Restaura a pesquisa em andamento
            searchView.expandSearch();
            searchView.setQuery(query);
            searchView.clearFocus();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
      
        // adapter stays null if the views were never bound. Unregister is attempted only while
        // still registered.
        if (adapter != null) { adapter.detach(); }

        if (ManagerHolder.getInstance().isRegistered(this)) {
            ManagerHolder.getInstance().unregister(this);
        }
        
        lifecycleDelegate.onDestroy();
    }

    @Override
    public void onDataLoaded() {
        if (adapter != null && getSupportActionBar() != null) {
            // Shows the loaded count, e.g. 12 rows gives "12 " followed by the lowercased products
            // string.
            getSupportActionBar().setSubtitle(adapter.getCount() + " " + getString(R.string.produtos).toLowerCase());
        }
    }

    /**
     * Delivered on the main thread, so handleError and refreshList can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WrappedApiException ex)
    {
        handleError(ex.getException());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SyncException event) {
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Up navigation reuses the back logic, so it goes through the same discard
            // confirmation.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_finalizar:
                showAcertoDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has bound the views and built the adapter. Loading is switched on
        // and then cleared again by reloadList.
        setLoading(true);
        reloadList();
        
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        lifecycleDelegate.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Consultas;
    }

    @Override
    public String getScreenName() { return "ConsultaProntaEntregaDevolucaoParcialActivity"; }

    @Override
    public FilterSet getFilterSet() {
        FilterSet filterSet = new FilterSet();
        // Appends % to the query, so "cam" becomes "cam%" and an empty query becomes "%".
        filterSet.addFilter(ProdutoFilter.FILTER_VALUE(query + "%"));
        filterSet.addFilter(FilialFilter.CODFILIAL((filial != null ? filial.getCodFilial() : null)));
        // Products without stock are always excluded from this list.
        filterSet.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(false));
        return filterSet;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiException ex) {
        // An ApiException event closes the screen: result OK, then onAcertoFinished with no
        // exception and the current filial, then finish.
        setResult(RESULT_OK);
        onAcertoFinished(null, filial);
        finish();
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getSupportFragmentManager(); }

    @Override
    public boolean onQueryTextChange(String query) {
        logInfo("onQueryTextSubmit: " + query);
        this.query = query;
        adapter.reload();
        return false;
    }

    @Override
    public void onTyping() {
    }

    @Override
    public void onDevolucaoParcial(ProntaEntregaDevolucaoParcial parcial) {
        // Each row edit is saved at once rather than batched on the screen.
        saveParcial(parcial);
    }

    @Override
    public void onReloadRequested() {
    }
}
