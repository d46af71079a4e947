/*
 * Lists the shared client's PedidoDevolucao items within the range chosen in dateRangeView,
 * loading them through PedidoDevolucaoAdapter with loader id 1 and opening
 * PedidoDevolucaoItensActivity_ for a tapped item. The period lives in an activity-scoped
 * PeriodViewModel: setupDateRange restores it into the view, and each range change writes it back,
 * updates the adapter dates and reloads. The adapter's load callbacks toggle the loading state,
 * and onCreate must run before setupDateRange because the view model is read there.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucaoItensActivity_;
import br.com.fentanix.ionvendas.adapter.devolucao.PedidoDevolucaoAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

public class ClienteDevolucoesPagerFragment extends ClienteBaseFragment implements LoaderListAdapter.LoadListener,
        ClickableListAdapter.ItemClickListener<PedidoDevolucao> {

    ListView listView;
    EmptyView emptyView;
    DateRangeView dateRangeView;

    private PedidoDevolucaoAdapter devolucoesAdapter;
    private PeriodViewModel viewModel;

    void setupDateRange() {
        // Without a live fragment and a shared client nothing is bound and devolucoesAdapter stays
        // unset.
        if (!isFragmentAlive() || getCliente() == null) {
            return;
        }

        dateRangeView.setPrefixSharedPreference("PED_DEVOLUCOES");
        // Limits any selected range to 180 days.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getHostFragmentManager());

        // A period already set by another fragment of the same activity replaces the view's own
        // start and end.
        if (viewModel.hasPeriod()) {
            dateRangeView.setInterval(viewModel.getInterval());
        }

        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int selectionOption, org.joda.time.Interval interval) {
                // Both callbacks do the same work: new bounds go to the view model and the
                // adapter, then the list loads again.
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                devolucoesAdapter.setDataInicial(dateRangeView.getStart().toDate());
                devolucoesAdapter.setDataFinal(dateRangeView.getEnd().toDate());
                devolucoesAdapter.startLoader();
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge rangeEdge, org.joda.time.LocalDateTime dateTime) {
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                devolucoesAdapter.setDataInicial(dateRangeView.getStart().toDate());
                devolucoesAdapter.setDataFinal(dateRangeView.getEnd().toDate());
                devolucoesAdapter.startLoader();
            }
        });

        listView.setEmptyView(emptyView);

        devolucoesAdapter = new PedidoDevolucaoAdapter(getActivity(), getLoaderManager(), 1);
        devolucoesAdapter.setLoadListener(this);
        devolucoesAdapter.setListener(this);
        // Initial bounds are whatever the view holds now, including an interval restored from the
        // view model above.
        devolucoesAdapter.setDataInicial(dateRangeView.getStart().toDate());
        devolucoesAdapter.setDataFinal(dateRangeView.getEnd().toDate());
        // The client code, as text, is the adapter's filter.
        devolucoesAdapter.setFiltro(String.valueOf(getCliente().getCodcli()));
        devolucoesAdapter.setSituacao(getCliente().getCodcli());

        listView.setAdapter(devolucoesAdapter);
        // The first load goes through initLoader; later range changes use startLoader in the
        // listener above.
        devolucoesAdapter.initLoader();
    }

    @Override
    public void onItemClick(View view, PedidoDevolucao item, int position) {
        // Opens the item screen with only the tapped entry's number; the list stays as it is.
        PedidoDevolucaoItensActivity_.intentBuilder(getContext())
                .setNumDevolucao(item.getNumDevolucao())
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity via requireActivity(), so the period is shared with other fragments of
        // that activity.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        viewModel = provider.get(PeriodViewModel.class);
    }

    @Override
    public void onLoadStarted() {
        // The adapter calls this pair around each load, so the loading state follows the query.
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }
}
