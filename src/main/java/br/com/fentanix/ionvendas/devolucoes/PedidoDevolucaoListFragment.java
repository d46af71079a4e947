/*
 * Lists returned orders from a loader-backed adapter, filtered by a date range, the search text
 * and a menu toggle. onCreate fetches the activity-scoped PeriodViewModel. setupView needs
 * listView, emptyView and dateRangeView already bound, and the injector calls it from
 * onViewChanged. setupView configures the adapter and runs its first load. After that, each change
 * of range, query or toggle pushes the new value into the adapter and reloads it. The period is
 * written back to the view model, so fragments sharing the activity see the same range.
 */
package br.com.fentanix.ionvendas.devolucoes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucaoItensActivity_;
import br.com.fentanix.ionvendas.adapter.devolucao.PedidoDevolucaoAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.util.VendedorGuard;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class PedidoDevolucaoListFragment extends IonFragment
        implements LoaderListAdapter.LoadListener,
        ClickableListAdapter.ItemClickListener<PedidoDevolucao>,
        SearchViewIon.SearchQueryListener {

    ListView listView;

    EmptyView emptyView;

    DateRangeView dateRangeView;

    /**
     * Restored from saved state by the injector, which can leave it null, so onCreateOptionsMenu
     * checks for null before using it.
     */
    String currentQuery = "";

    /**
     * Passed to the adapter's setApenasPendentes and kept equal to the checked state of the menu
     * toggle.
     */
    boolean apenasMinhas = true;

    private SearchViewIon searchView;
    private PedidoDevolucaoAdapter adapter;

    private PeriodViewModel viewModel;

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.currentQuery = query;
        adapter.setFiltro(currentQuery);
        adapter.startLoader();
        return false;
    }

    @Override
    public void onTyping() {

    }

    void setupView() {

        // With no vendedor available, none of the rest runs: there is no options menu, no range
        // listener and no adapter.
        if (!VendedorGuard.isVendedorDisponivel(getActivity())) return;

        setHasOptionsMenu(true);

        this.dateRangeView.setPrefixSharedPreference("PED_DEVOLUCOES");
        // The picker limits a selected range to 180 days.
        this.dateRangeView.setMaximumRangeDays(180);
        this.dateRangeView.setFragmentManager(getHostFragmentManager());

        // A period already held by the shared view model replaces the picker's own range, so
        // reopening this screen keeps the period last chosen in the activity.
        if (viewModel.hasPeriod()) {
             this.dateRangeView.setInterval(viewModel.getInterval());
        }

        this.dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {

            @Override
            public void onRangeSelected(int nDays, Interval duration) {
                // Both callbacks do the same work: store the range in the view model as DateTime,
                // give the adapter the bounds as Date, then reload.
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                adapter.setDataInicial(dateRangeView.getStart().toDate());
                adapter.setDataFinal(dateRangeView.getEnd().toDate());
                adapter.startLoader();
            }

            @Override
            public void onRangeEdgeChanged(View v, DateRangeView.RangeEdge edgeChanged, LocalDateTime newEdge) {
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                adapter.setDataInicial(dateRangeView.getStart().toDate());
                adapter.setDataFinal(dateRangeView.getEnd().toDate());
                adapter.startLoader();
            }
        });

        this.listView.setEmptyView(this.emptyView);

        // Every filter is set before initLoader, so the first load already uses the range, the
        // query and the toggle.
        adapter = new PedidoDevolucaoAdapter(getActivity(), getLoaderManager(), 1);
        adapter.setApenasPendentes(apenasMinhas);
        adapter.setLoadListener(this);
        adapter.setListener(this);
        adapter.setDataInicial(dateRangeView.getStart().toDate());
        adapter.setDataFinal(dateRangeView.getEnd().toDate());
        adapter.setFiltro(currentQuery);
        listView.setAdapter(adapter);
        // Runs the first load; later changes call startLoader instead.
        adapter.initLoader();

    }

    @Override
    public void onItemClick(View view, final PedidoDevolucao devolucao, int position) {
        // Only the return number is passed to the items screen.
        PedidoDevolucaoItensActivity_.intentBuilder(getContext())
                .setNumDevolucao(devolucao.getNumDevolucao())
                .start();
    }

    @Override
    public boolean canNavigateBack() {
        // Back is consumed only when the search view exists, which happens once the menu is built,
        // and it collapses.
        return null != searchView && searchView.collapseIfUnfocused();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view model is fetched here, before onViewChanged runs setupView, which reads it.
        super.onCreate(savedInstanceState);
        // Scoped to requireActivity() so other fragments sharing that owner see the same period.
        viewModel = new ViewModelProvider(requireActivity()).get(PeriodViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_devolucoes, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem == null) {
            // The inflated menu must contain action_search; without it, building the menu fails.
            throw new RuntimeException("Você deve informar um menu resource que tenha o SearchViewIon action_search");
        } else {
            searchView = SearchViewIon.fromMenuItem(searchItem);

            searchView.setQueryHint(getString(R.string.pesquisar));
            searchView.setOnQueryTextListener(this);

            // A restored query reopens the search box with its text, then drops focus so the field
            // is not left active.
            if (currentQuery != null && currentQuery.length() > 0) {
                searchView.expandSearch();
                searchView.setQuery(currentQuery);
                searchView.clearFocus();
            }
        }

    }

    @Override
    public void onLoadStarted() {
        // The loading state follows the adapter's loader callbacks.
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_apenas_minhas_dev) {
            // The checked state is flipped by hand. For example, a checked item that is clicked
            // becomes unchecked, apenasMinhas becomes false, and the adapter reloads with false.
            item.setChecked(!item.isChecked());

            this.adapter.setApenasPendentes((this.apenasMinhas = item.isChecked()));
            this.adapter.startLoader();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change reloads the list with the new filter.
        this.currentQuery = newText;
        adapter.setFiltro(currentQuery);
        adapter.startLoader();
        return false;
    }
}
