package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorResumoVendasDataChart;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.HashMap;
import java.util.List;

/**
 * Subclass that wires views and threading around AtividadesResumoVendasFragment; the view fields
 * it assigns are declared in that parent.
 */
public final class ResumoVendasFragment extends AtividadesResumoVendasFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View contentView;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ResumoVendasFragment() {
        new HashMap<>();
    }

    static public ResumoVendasFragmentBuilder builder() {
        return new ResumoVendasFragmentBuilder();
    }

    private void init(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Executa na UI thread
    @Override
    void showItems(final List<MergeItem> items) {
        // The parent method runs later through UiThreadExecutor.runTask rather than inline, so callers on any
        // thread can hand over the list; nothing here waits for it to finish.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ResumoVendasFragment.super.showItems(items);
            }
        }, 0L);
    }

    // Executa em background
    @Override
    void onChartLoaded(final VendedorResumoVendasDataChart chart) {
        // The parent work is queued through BackgroundExecutor.execute and this method returns at once, so chart
        // data is not ready when the call returns.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ResumoVendasFragment.super.onChartLoaded(chart);
                } catch (Throwable e) {
                    // Errors thrown by the queued work are passed to the default uncaught handler,
                    // so they surface as crashes instead of vanishing inside the queued task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init and super.onCreate, then the previous one is put
        // back, so registrations made during creation land on this fragment's notifier alone.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the layout is inflated only when the parent returns
        // null.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_atividades_resumovendas, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is dropped after super.onDestroyView so the destroyed view hierarchy is not
        // kept alive by this fragment; internalFindViewById returns null from here on.
        contentView = null;
        listaResumo = null;
        lineChart = null;
        periodoTexto = null;
        termometro = null;
        termometroContainer = null;
        infoLucratividade = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The result is not kept; only the lookup is made.
        hasViews.internalFindViewById(R.id.cardResumoVendas);
        listaResumo = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewContainer);
        lineChart = (LineChartView) hasViews.internalFindViewById(R.id.lineChartViewEvolucaoVendas);
        periodoTexto = (TextView) hasViews.internalFindViewById(R.id.textViewDescription);
        termometro = (TermometroView) hasViews.internalFindViewById(R.id.termometroView);
        termometroContainer = hasViews.internalFindViewById(R.id.contentLucratividade);
        infoLucratividade = (TextViewIon) hasViews.internalFindViewById(R.id.textViewValorLucratividade);
        View buttonInfoLucratividade = hasViews.internalFindViewById(R.id.buttonInfoLucratividade);
        // The click listener is attached only when the button exists in the inflated layout.
        if (buttonInfoLucratividade != null) {
            buttonInfoLucratividade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResumoVendasFragment.this.showLucratividadeInfo();
                }
            });
        }
        // setupViews runs last, after every field above is assigned.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Lookups before onCreateView or after onDestroyView return null instead of throwing.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound through onViewChanged only after the parent's onViewCreated has run.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class ResumoVendasFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ResumoVendasFragmentBuilder, AtividadesResumoVendasFragment> {

        public ResumoVendasFragmentBuilder() {}

        public AtividadesResumoVendasFragment build() {
            ResumoVendasFragment fragment_ = new ResumoVendasFragment();
            // The builder's argument bundle is passed to the new fragment before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
