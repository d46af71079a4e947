/*
 * Lists past orders for a chosen period, status filter and search text, with a
 * HistoricoPedidoConsultaLoader as the list adapter. setupList runs once the views are bound; when
 * VendedorGuard allows, it configures the date range view, seeds the adapter's dates from the
 * activity-scoped PeriodViewModel or from the view, and loads. Period changes, saved filter
 * dialogs and submitted searches each update the adapter and call reloadData. Each finished load
 * is summarised in the action-bar subtitle as an order count and a currency total.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.pedido.HistoricoPedidoConsultaLoader;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.filter.HistoricoPedidoFilterDialog;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.util.VendedorGuard;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoConsultaRowView;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Locale;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class HistoricoPedidoConsultaFragment extends
        IonFragment implements SearchViewIon.SearchQueryListener, LoaderListAdapter.LoadListener {

    ListView listView;

    EmptyView emptyView;

    DateRangeView dateRangeView;

    /**
     * Scoped to the activity, so it outlives this fragment and keeps the period across recreation;
     * it is assigned in onCreate, before setupList reads it.
     */
    private PeriodViewModel viewModel;
    /**
     * Null until setupList creates it; applyQuery, refreshList and reloadData return early while
     * it is null.
     */
    private HistoricoPedidoConsultaLoader adapter;
    private SearchViewIon searchView;

    /**
     * Latest search text, restored by the binding subclass and used by onCreateOptionsMenu to
     * reopen the search view.
     */
    String currentQuery;

    /* Private Methods */

    private void applyQuery(String query) {

        // Does nothing before setupList or while detached; otherwise sets the text filter and
        // restarts the load.
        if (adapter == null || !isAdded())
            return;

        adapter.setTextoBusca(query);
        reloadData();

    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Typing only records the text so it can be restored later; the list is reloaded on submit,
        // or at once when the text is emptied (the search view submits no empty text).
        currentQuery = query;
        if (TextUtils.isEmpty(query))
            applyQuery(query);

        return false;

    }

    void setupList() {

        boolean autorizado = VendedorGuard.isVendedorDisponivel(getActivity());

        // When VendedorGuard refuses, adapter stays null and no options menu is requested, so the
        // search, reload and refresh paths all return early.
        if (!autorizado)
            return;

        setHasOptionsMenu(true);

        HistoricoPedidoConsultaRowView.PedidoConsultaActions actions;

        // The hosting activity must implement PedidoConsultaActions, which is passed to the
        // adapter; any other activity raises IonRuntimeException here.
        try {
            actions = (HistoricoPedidoConsultaRowView.PedidoConsultaActions)getActivity();
        }catch (ClassCastException e){
            throw new IonRuntimeException("A Activity desse fragment deve implementar OnPedidoOptionCallbacks");
        }

        dateRangeView.setPrefixSharedPreference("HISTPED");
        // Caps a range at 180 days; the HISTPED prefix keeps this view's stored state apart from
        // other date range views.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getFragmentManager());

        // A period kept in the view model, for example after rotation, replaces the view's own
        // default interval.
        if(viewModel.hasPeriod())
            dateRangeView.setInterval(viewModel.getInterval());

        // Both callbacks do the same three steps, which keeps the view model and the adapter in
        // step with the view: record the view's start and end, copy them to the adapter as dates,
        // and reload.
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int rangeType, Interval start) {
                viewModel.
                        setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                adapter.setDataInicio(dateRangeView.getStart().toDate());
                adapter.setDataFim(dateRangeView.getEnd().toDate());
                reloadData();
            }

            @Override
            public void onRangeEdgeChanged(View v, DateRangeView.RangeEdge edge, LocalDateTime date) {
                viewModel.
                        setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                adapter.setDataInicio(dateRangeView.getStart().toDate());
                adapter.setDataFim(dateRangeView.getEnd().toDate());
                reloadData();
            }
        });

        adapter = new HistoricoPedidoConsultaLoader(getBaseActivityRoot(), androidx.loader.app.LoaderManager.getInstance(this), 1, actions);

        // In the test environment the view gets a fixed one-month interval, which the branch below
        // copies to the adapter unless the view model has both dates.
        if (IonApplication.getInstance().isTestEnvironment()) {
            dateRangeView.setInterval(new LocalDateTime(2015, 7, 1, 0, 0, 0),
                    new LocalDateTime(2015, 7, 31, 23, 59, 59));
        }

        // The view model's dates are used only when both start and end are set; with either
        // missing, both come from the view.
        if(viewModel.getStartDate().getValue() != null && viewModel.getEndDate().getValue() != null) {
            adapter.setDataInicio(viewModel.getStartDate().getValue().toDate());
            adapter.setDataFim(viewModel.getEndDate().getValue().toDate());
        }
        else {
            adapter.setDataInicio(dateRangeView.getStart().toDate());
            adapter.setDataFim(dateRangeView.getEnd().toDate());
        }

        // The status list comes from the filter dialog's stored choice, the same source that
        // onFilterSaved rereads.
        adapter.setStatusList(HistoricoPedidoFilterDialog.getStatusFilter(getActivity()));
        adapter.setLoadListener(this);

        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.nenhum_registro_encontrado);

        // The screen opens on the period's orders.
        reloadData();
    }

    /**
     * Redraws rows from the data already loaded without querying again.
     */
    public void refreshList() {

        if (adapter == null || !isAdded())
            return;

        adapter.notifyDataSetChanged();

    }

    /**
     * Single restart point for date, filter and search changes; startLoader runs the query again
     * with whatever dates, status list and text the adapter holds.
     */
    public void reloadData() {

        if (adapter == null || !isAdded())
            return;

        adapter.startLoader();
    }



    public void showFiltroDialog() {

        if (!isFragmentAlive())
            return;

        HistoricoPedidoFilterDialog dialog = HistoricoPedidoFilterDialog.newInstance();

        // On save the adapter rereads the stored status list and reloads; onFilterLoaded does
        // nothing.
        dialog.setListener(new FiltroDialog.Listener() {

            @Override
            public void onFilterSaved(androidx.fragment.app.DialogFragment diag) {
                adapter.setStatusList(HistoricoPedidoFilterDialog
                        .getStatusFilter(getActivity()));
                reloadData();
            }

            @Override
            public void onFilterLoaded(androidx.fragment.app.DialogFragment diag) {
            }

        });


        dialog.show(getFragmentManager(), "filtro_pedido");
    }

    @Override
    public boolean canNavigateBack() {
        // Consumes back navigation only when a search view exists and collapseIfUnfocused returns
        // true.
        return searchView != null && searchView.collapseIfUnfocused();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* ViewModel retém propriedades entre configurações diferentes
         * Sobreviverá a uma rotação de tela, usado para armazenar informações temporárias */
        viewModel = new ViewModelProvider(requireActivity()).get(PeriodViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (!isFragmentAlive())
            return;

        inflater.inflate(R.menu.fragment_consulta_historico_pedidos, menu);

        final MenuItem filterItem = menu.findItem(R.id.action_search);

        searchView = SearchViewIon.fromMenuItem(filterItem);
        searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_historico_pedidos");

        // Collapsing passes true to onLoadingChanged and expanding passes false; returning true
        // lets the expand or collapse go ahead.
        searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                if (getActivity() instanceof BaseDrawerActivity) {
                    BaseDrawerActivity bda = (BaseDrawerActivity)getActivity();
                    bda.onLoadingChanged(true);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                if (getActivity() instanceof BaseDrawerActivity) {
                    BaseDrawerActivity bda = (BaseDrawerActivity) getActivity();
                    bda.onLoadingChanged(false);
                }

                return true;
            }

        });

        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        // Reopens a saved search by expanding the view and putting the text back, then clears
        // focus so the restored text is shown without the field being focused.
        if (!TextUtils.isEmpty(currentQuery)) {
            searchView.expandSearch();
            searchView.setQuery(currentQuery);
            searchView.clearFocus();
        }

    }

    @Override
    public void onLoadFinished() {

        if (!isFragmentAlive())
            return;

        setLoading(false);

        // Example: with 3 rows the subtitle is "3 ", then the plural order string in lower case, "
        // • " and the currency-formatted total; 1 row uses the singular string and 0 clears the
        // subtitle.
        if (adapter.getCount() == 1) {

            StringBuilder contador = new StringBuilder();

            contador.append(1);
            contador.append(' ');
            contador.append(getString(R.string.pedido).toLowerCase(Locale.getDefault()));
            contador.append(" \u2022 ");
            contador.append(TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, adapter.getTotal()));

            getActionBar().setSubtitle(contador.toString());

        } else if (adapter.getCount() > 1) {

            StringBuilder contador = new StringBuilder();

            contador.append(adapter.getCount());
            contador.append(' ');
            contador.append(getString(R.string.pedidos).toLowerCase(Locale.getDefault()));
            contador.append(" \u2022 ");
            contador.append(TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, adapter.getTotal()));

            getActionBar().setSubtitle(contador.toString());

        } else {

            getActionBar().setSubtitle("");

        }

    }

    @Override
    public void onLoadStarted() {



    }

    /**
     * Submitting records the text and applies it at once, reloading through applyQuery.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        currentQuery = query;

        applyQuery(currentQuery);

        return false;

    }

    @Override
    public void onTyping() {

    }

}
