/*
 * Lists a seller's targets, filtered by date range, search text and branches, in either a grid or
 * a list. initList runs once the views are bound and calls loadMetas. loadMetas packs dates and
 * query into a Bundle and starts or restarts loader 1. onCreateLoader turns that Bundle, plus the
 * branch, target and type fields, into a FilterSet for VendedorMetaListLoader. onLoadFinished
 * builds a new AtividadeMetaAdapter on the UI thread. Every search text change or submit reruns
 * the load. The host activity must implement OnMetaSelectedListener, which onAttach enforces;
 * opening an item is forwarded to it, and a chart click opens the chart details activity.
 */
package br.com.fentanix.ionvendas.atividades.fragments.metas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.atividade.AtividadeLineChartDetailsMetaActivity_;
import br.com.fentanix.ionvendas.adapter.meta.AtividadeMetaAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorMetaFilter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.loaders.VendedorMetaListLoader;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VendedorMetaListFragment extends IonFragment implements SearchViewIon.SearchQueryListener, LoaderManager.LoaderCallbacks<List<VendedorMeta>> {

    // Atributos ---------------------------------------------------------------------------------------------------------------

    private OnMetaSelectedListener listener;
    /**
     * Recreated on every finished load; the previous instance is discarded.
     */
    private AtividadeMetaAdapter adapter;

    /**
     * Passed to the loader and forwarded unchanged to it each time a load is created.
     */
    VendedorMeta vendedorMeta;            // Referência ao vendedorMeta selecionado para apresentar os detalhes

    /**
     * gridView and listView are alternatives: initList checks gridView first, while onLoadFinished
     * checks listView first.
     */
    GridView gridView;

    ListView listView;

    ArrayList<Filial> filiais;

    String descriptionCard;

    VendedorMeta.TypeAtividadeMetas typeAtividadeMetas;

    SearchViewIon searchView;

    EmptyView emptyView;

    /**
     * Sent back with every item selection so the host knows which page it came from; it stays 0
     * unless set by a subclass.
     */
    int pagerIndex = 0;

    /**
     * Both dates default to the moment of construction, giving an empty-width range unless they
     * are overwritten.
     */
    Date dateStart = new Date();

    Date dateEnd = new Date();

    /**
     * Starts empty rather than null so the first load sends an empty query.
     */
    String query = "";

    // Métodos de inicialização ------------------------------------------------------------------------------------------------

    void initList() {

        // Without this, onCreateOptionsMenu is never called and the search view is never created.
        setHasOptionsMenu(true);

        logTag = "NivelMetaFragment";

        Logger.verbose(logTag, "PAGER: " + pagerIndex);

        // The empty view is attached to whichever container exists, with gridView taking
        // precedence.
        if (gridView != null)
            gridView.setEmptyView(emptyView);
        else
            listView.setEmptyView(emptyView);

        loadMetas();

    }

    // Métodos de callback -----------------------------------------------------------------------------------------------------

    @Override
    public boolean onQueryTextChange(String text) {

        // Every keystroke restarts the loader with the new text; returning false leaves the search
        // view's default handling in place.
        query = text;

        loadMetas();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {

        query = text;

        loadMetas();
        return false;
    }

    public void onSearchClosed() {

    }

    // Métodos de carregamento -------------------------------------------------------------------------------------------------

    private void loadMetas() {

        // Skips loading while the fragment is not alive, so loader calls are never made on a
        // detached fragment.
        if (!isFragmentAlive()) return;

        Logger.info(logTag, "Chamando loadMetas() ...");

        // This check only chooses the log message; the same test is repeated below to choose the
        // loader call.
        if (getLoaderManager().getLoader(1) == null)
            Logger.info(logTag, "Inicializando um novo Loader ...");
        else
            Logger.info(logTag, "Reutilizando Loader existente ID 1 ...");

        // These keys are read back in onCreateLoader, so the two must be changed together.
        Bundle args = new Bundle();
        args.putSerializable("dataInicio", dateStart);
        args.putSerializable("dataFim", dateEnd);
        args.putString("QUERY", query);

        // initLoader on the first call; afterwards restartLoader, because initLoader on an
        // existing id would reuse that loader and not apply the new dates or query.
        if (getLoaderManager().getLoader(1) == null)
            getLoaderManager().initLoader(1, args, VendedorMetaListFragment.this);
        else
            getLoaderManager().restartLoader(1, args, VendedorMetaListFragment.this);

    }

    @Override
    public Loader<List<VendedorMeta>> onCreateLoader(int id, Bundle args) {
        // Shows the loading state on the UI thread; this step is skipped when the fragment has no
        // activity.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> setLoading(true));
        // The dates and query come from the args Bundle, while the branches come from the current
        // filiais field at creation time.
        app.query.FilterSet filters = new app.query.FilterSet();
        filters.addFilter(VendedorMetaFilter.DATA("dataInicio", Date.class.cast(args.get("dataInicio"))));
        filters.addFilter(VendedorMetaFilter.DATA("dataFim", Date.class.cast(args.get("dataFim"))));
        filters.addFilter(VendedorMetaFilter.QUERY(args.getString("QUERY")));
        filters.addFilter(FilialFilter.CODFILIAIS(filiais));
        // The target and activity type are taken from fields, not from args, so changing them has
        // no effect until the next loader creation.
        return new VendedorMetaListLoader(getActivity(), filters, false, vendedorMeta, typeAtividadeMetas);
    }

    @Override
    public void onLoadFinished(Loader<List<VendedorMeta>> loader, List<VendedorMeta> result) {
        // Results arriving after the fragment died, or after it lost its activity, are dropped
        // without touching the views.
        if (!isFragmentAlive()) return;
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {

            adapter = new AtividadeMetaAdapter(getBaseActivityRoot(), result, dateStart, dateEnd, filiais, typeAtividadeMetas);
            // Items are always shown expanded.
            adapter.setExpanded(true); // keep expanded;
            adapter.setListener(new AtividadeMetaAdapter.OnMetaItemActionListener() {

                @Override
                public void onChartClick(View item, VendedorMeta vendedorMeta) {
                    // Opens the chart details screen with the tapped target and this fragment's
                    // current dates, description, branches and type.
                    AtividadeLineChartDetailsMetaActivity_.intentBuilder(getActivity())
                            .setMeta(vendedorMeta)
                            .setDateStart(dateStart)
                            .setDateEnd(dateEnd)
                            .setChartDescription(descriptionCard)
                            .setFiliais(filiais)
                            .setTypeAtividadeMetas(typeAtividadeMetas)
                            .start();
                }

                @Override
                public void onItemOpen(View item, VendedorMeta vendedorMeta) {
                    // Forwarded only when a listener was set in onAttach; pagerIndex tells the
                    // host which page raised it.
                    if (getMetaListener() != null)
                        getMetaListener().onMetaSelected(vendedorMeta, pagerIndex);
                }

            });

            // listView is preferred here; the adapter goes to gridView only when no list view was
            // bound.
            if (listView != null) {
                listView.setAdapter(adapter);
            } else {
                gridView.setAdapter(adapter);
            }

            // Ends the loading state started in onCreateLoader.
            setLoading(false);

        });
    }

    /**
     * Nothing is cleared, so the adapter keeps showing its last result list.
     */
    @Override
    public void onLoaderReset(Loader<List<VendedorMeta>> loader) {

    }

    // Métodos auxiliares ------------------------------------------------------------------------------------------------------

    private OnMetaSelectedListener getMetaListener() {
        return this.listener;
    };

    // Métodos sobrecarregados -------------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host activity does not implement OnMetaSelectedListener; the
            // failure is rethrown as a ClassCastException with a custom message.
            this.listener = (OnMetaSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnAddNewDetailsListener.");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The menu resource must contain action_search, otherwise creating the menu fails at once.
        if (item == null) throw new RuntimeException("Você deve informar um menu resource que tenha o SearchViewIon action_search");
        searchView = SearchViewIon.fromMenuItem(item);
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);
        // A non-empty query, for example one restored from saved state, is shown again: the search
        // view is expanded and filled, and it loses focus.
        if (query != null && query.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(query);
            searchView.clearFocus();
        }
    }

    // Classes, interfaces e enums internos ------------------------------------------------------------------------------------

    public interface OnMetaSelectedListener {
        /**
         * index is the pagerIndex of the fragment that raised the selection.
         */
        void onMetaSelected(VendedorMeta vendedorMeta, int index);
    }

}
