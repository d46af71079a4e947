/*
 * Lists AI order requests for a chosen date range of at most 30 days, filtered by status and file
 * type. The range is kept in an activity-scoped PeriodViewModel, and the filters are read back
 * from FiltroPedidoIaDialog. Each change of date or filter copies the values into the adapter and
 * restarts its loader. After the first load, an empty list starts a sync through
 * PedidoIaManagerHolder, once per fragment instance. Bus events show the cause of network and
 * parse failures, or refresh the list on validation events.
 */
package br.com.fentanix.ionvendas.pedidoia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoIaAdapter;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.dialog.filtropedidoia.FiltroPedidoIaDialog;
import br.com.fentanix.ionvendas.fragment.pedido.pedido_ia.PedidoIAFragment;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaManagerHolder;
import br.com.fentanix.ionvendas.exception3.NetworkException;
import br.com.fentanix.ionvendas.exception3.ParseException2;
import br.com.fentanix.ionvendas.exception3.ValidationException;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import androidx.loader.app.LoaderManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class PedidoIaFragment extends PedidoIAFragment {

    private PeriodViewModel viewModel;
    /**
     * Uses two-digit years and the device locale. It is used only for the last-sync subtitle.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
    private DateRangeView dateRangeView;
    /**
     * Set after the first onLoadFinished so that the empty-list sync is tried only once.
     */
    private boolean dialogLoaded;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to requireActivity() so the chosen period is shared beyond this fragment and survives its
        // recreation.
        viewModel = new ViewModelProvider(this.requireActivity()).get(PeriodViewModel.class);
    }

    /**
     * The adapter and its date range are created once. The status and file-type filters are read
     * again on every call, just before the loader starts.
     */
    private void setupAdapter() {
        if (listAdapter == null) {
            listAdapter = new PedidoIaAdapter(getBaseActivity(), LoaderManager.getInstance(this),
                    312312);

            listAdapter.setDataInicial(dateRangeView.getStart().toDate());
            listAdapter.setDataFinal(dateRangeView.getEnd().toDate());
            listAdapter.setLoadListener(this);
        }

        listView.setEmptyView(emptyView);
        listView.setAdapter(listAdapter);

        listAdapter.setStatusIa(FiltroPedidoIaDialog.getActiveStatus(getContext()));
        listAdapter.setTiposArquivo(FiltroPedidoIaDialog.getActiveTipos(getContext()));

        listAdapter.startLoader();
        listAdapter.setListener(this);
        listAdapter.setCallback(PedidoIaFragment.this::openHeader);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();

        loadDialogIfEmpty();
    }

    private void setupDateRange() {
        // A selection longer than 30 days is limited by the view itself.
        dateRangeView.setMaximumRangeDays(30);

        // Without a stored period, the view keeps its own default range, which setupAdapter then
        // copies.
        if (viewModel.hasPeriod()) {
            dateRangeView.setInterval(viewModel.getInterval());
        }

        // Both callbacks read the range back from the view instead of their arguments. They store
        // it in the view model first, so it survives recreation, and then reload.
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int rangeDays, Interval newRange) {
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                listAdapter.setDataInicial(dateRangeView.getStart().toDate());
                listAdapter.setDataFinal(dateRangeView.getEnd().toDate());
                listAdapter.startLoader();
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge rangeEdge, LocalDateTime newDate) {
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());
                listAdapter.setDataInicial(dateRangeView.getStart().toDate());
                listAdapter.setDataFinal(dateRangeView.getEnd().toDate());
                listAdapter.startLoader();
            }
        });
    }

    private void updateSyncLabel() {
        getBaseActivity().setToolbarSubtitle(getString(R.string.ultima_sincronizacao) + ": " + formatter.format(AppPreferences.getLastSyncIaOrderTime()));
    }

    private void bindViews(View root) {
        listView = root.findViewById(R.id.listView);
        emptyView = root.findViewById(R.id.emptyView);
        dateRangeView = root.findViewById(R.id.dateRangeView);
        dateRangeView.setFragmentManager(getHostFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pedidos_ia, container, false);

        // The bus, launchers and presenter are set up before any view is bound.
        registerBus();

        createLaunchers();

        initPresenter(savedInstanceState);

        updateSyncLabel();

        bindViews(root);

        // Runs first so the adapter copies the stored period; its listeners call listAdapter only
        // on the user's later changes.
        setupDateRange();

        setupAdapter();

        return root;
    }

    /**
     * Starts the same sync that loadDialogIfEmpty starts for an empty first load.
     */
    public void syncPedidos() {
        PedidoIaManagerHolder.getInstance().startTransition();
    }

    public void showFilterDialog() {
        FiltroPedidoIaDialog dialog = FiltroPedidoIaDialog.newInstance();

        // Only a saved filter matters: the adapter re-reads both filter sets and reloads, while
        // onFilterLoaded does nothing.
        dialog.setListener(new FiltroDialog.Listener() {
            @Override
            public void onFilterLoaded(DialogFragment savedInstanceState) {

            }

            @Override
            public void onFilterSaved(DialogFragment savedInstanceState) {
                listAdapter.setStatusIa(FiltroPedidoIaDialog.getActiveStatus(getContext()));
                listAdapter.setTiposArquivo(FiltroPedidoIaDialog.getActiveTipos(getContext()));
                listAdapter.startLoader();
            }
        });

        // showNow commits at once, so the dialog exists as soon as this method returns.
        dialog.showNow(getHostFragmentManager(), "filtro_pedido_ia");
    }

    @Subscribe
    public void event(NetworkException networkException) {
        showError(networkException.getCause());
    }

    /**
     * A validation event only refreshes the list and shows no error.
     */
    @Subscribe
    public void event(ValidationException validationException) {
        refreshList();
    }

    @Subscribe
    public void event(ParseException2 parseException2) {
        showError(parseException2.getCause());
    }

    /**
     * Sincroniza uma única vez quando a primeira carga da lista vem vazia.
     */
    private void loadDialogIfEmpty() {
        // Example: the first load returns 0 rows, so a sync starts. A later empty load finds
        // dialogLoaded true and returns. The finally block sets the flag even when the adapter is
        // null or an exception was shown.
        if (dialogLoaded) {
            return;
        }

        try {
            if (listAdapter == null) {
                return;
            }

            if (listAdapter.getCount() == 0) {
                PedidoIaManagerHolder.getInstance().startTransition();
            }
        } catch (Exception e) {
            showError(e);
        } finally {
            dialogLoaded = true;
        }
    }
}
