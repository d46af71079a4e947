/*
 * Shows a line chart for a single seller target, configured only through fragment arguments.
 * ArgsBuilder packs the chart description, date range, branches, target and activity type into a
 * Bundle, and onCreate copies them into inherited fields. onCreateView inflates this fragment's
 * own layout only when the parent returns no view. onViewCreated fires onViewChanged, which binds
 * the views, wires the open-chart button and then calls setupChart. Chart updates are always
 * posted to the UI thread.
 */
package br.com.fentanix.ionvendas.atividades.fragments.metas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Spinner;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaDataChart;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Trabalha com a mecânica do gráfico
 */
public final class LineChartDetailsMetaFragment extends VendedorMetasFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, so every lookup
     * returns null after onDestroyView clears it.
     */
    private View contentView;
    /**
     * Installed as the current notifier only during onCreate, so that init's registration attaches
     * this fragment to it and onViewCreated can later fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public LineChartDetailsMetaFragment() {
        new HashMap<>();
    }

    public static ArgsBuilder builder() {
        return new ArgsBuilder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Keys are read only when present, so an argument that was not given leaves the inherited
        // field at its existing value.
        injectFragmentArguments();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mChartDescription")) {
                // The builder's chartDescription value ends up in chartTag, not in a field of the
                // same name.
                chartTag = args.getString("mChartDescription");
            }
            if (args.containsKey("mDateStart")) {
                dataInicio = (Date) args.getSerializable("mDateStart");
            }
            if (args.containsKey("mDateEnd")) {
                dataFim = (Date) args.getSerializable("mDateEnd");
            }
            if (args.containsKey("mFiliais")) {
                // Raw cast: the element type is not checked, so any Serializable stored under this
                // key is accepted here.
                filiais = (ArrayList) args.getSerializable("mFiliais");
            }
            if (args.containsKey("mVendedorMeta")) {
                vendedorMeta = (VendedorMeta) args.getSerializable("mVendedorMeta");
            }
            if (args.containsKey("mTypeAtividadeMetas")) {
                tipoAtividadeMetas = (VendedorMeta.TypeAtividadeMetas) args.getSerializable("mTypeAtividadeMetas");
            }
        }
    }

    @Override
    void updateChart(VendedorMetaDataChart vendedorMetaDataChart) {

        // executa a atualização do gráfico na thread de UI
        UiThreadExecutor.runTask("", () -> LineChartDetailsMetaFragment.super.updateChart(vendedorMetaDataChart), 0L);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in this instance's notifier, register in init, run the parent's
        // onCreate, then restore the previous notifier so later registrations don't land on this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the details layout is inflated only when super
        // returns null.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_line_chart_details_meta, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Every bound view reference is dropped so the fragment doesn't hold the destroyed
        // hierarchy; onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView = null;
        chartView = null;
        listView = null;
        typeSpinner = null;
        chartContainer = null;
        desafioTextA = null;
        desafioTextB = null;
        desafioTextC = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the inflated layout, and the casts
        // assume the declared widget types.
        chartView = (LineChartView) hasViews.internalFindViewById(R.id.lineChartView);
        listView = (AbsListView) hasViews.internalFindViewById(R.id.absListView);
        typeSpinner = (Spinner) hasViews.internalFindViewById(R.id.spinnerTypeTarget);
        chartContainer = hasViews.internalFindViewById(R.id.cardListItems);
        desafioTextA = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPrevisto);
        desafioTextB = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDiferenca);
        desafioTextC = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPercDiferenca);
        View buttonOpenChart = hasViews.internalFindViewById(R.id.imageButtonOpenChart);
        // The open-chart button is optional in the layout; without it, no click handler is set and
        // no error is raised.
        if (buttonOpenChart != null) {
            buttonOpenChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is forwarded to the parent's buttonChartVoltar.
                    LineChartDetailsMetaFragment.this.buttonChartVoltar();
                }
            });
        }
        // setupChart() runs only after every view field above has been bound.
        setupChart();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Read once into a local so the null check and the lookup use the same reference.
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated so contentView is already set; this triggers
        // onViewChanged on the listener registered in onCreate.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Builds a configured instance; each setter's key must match the one read back in
     * injectFragmentArguments.
     */
    public static class ArgsBuilder extends FragmentBuilder<ArgsBuilder, VendedorMetasFragment> {
        public VendedorMetasFragment build() {
            LineChartDetailsMetaFragment fragment = new LineChartDetailsMetaFragment();
            // args is the Bundle held by FragmentBuilder; it becomes the fragment's arguments, so
            // the values survive fragment re-creation.
            fragment.setArguments(args);
            return fragment;
        }

        public ArgsBuilder chartDescription(String chartDescription) {
            // Stored under mChartDescription, which injectFragmentArguments copies into chartTag.
            args.putString("mChartDescription", chartDescription);
            return this;
        }

        public ArgsBuilder dateEnd(Date dateEnd) {
            args.putSerializable("mDateEnd", dateEnd);
            return this;
        }

        public ArgsBuilder dateStart(Date dateStart) {
            args.putSerializable("mDateStart", dateStart);
            return this;
        }

        public ArgsBuilder filiais(ArrayList<Filial> filiais) {
            args.putSerializable("mFiliais", filiais);
            return this;
        }

        public ArgsBuilder typeAtividadeMetas(VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
            args.putSerializable("mTypeAtividadeMetas", typeAtividadeMetas);
            return this;
        }

        public ArgsBuilder vendedorMeta(VendedorMeta vendedorMeta) {
            args.putSerializable("mVendedorMeta", vendedorMeta);
            return this;
        }
    }

}
