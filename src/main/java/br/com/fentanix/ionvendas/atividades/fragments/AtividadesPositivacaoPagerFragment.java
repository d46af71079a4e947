/*
 * Subclass of AtividadesResumoFragment that inflates the positivação pager layout, binds its views
 * and moves two base methods onto other threads. onCreate installs this instance's own
 * OnViewChangedNotifier while init registers the fragment as a listener. When onViewCreated fires
 * that notifier, onViewChanged looks up the views through internalFindViewById, wires the info
 * button and calls setupViews. Chart data handling through showChartData runs on
 * BackgroundExecutor, and the adapter update it leads to is posted back to the UI thread by
 * updateAdapters. onDestroyView clears every bound view field so the old hierarchy is not held
 * between view lifecycles.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorPositivacaoDataChart;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class AtividadesPositivacaoPagerFragment extends AtividadesResumoFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it and returns
     * null once it is cleared.
     */
    private View contentView;
    /**
     * Per-instance notifier; listeners registered while it is the current one, during onCreate,
     * are the ones told in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public AtividadesPositivacaoPagerFragment() {
        new HashMap<>();
    }

    /**
     * Its build() creates this subclass and attaches the builder's argument bundle.
     */
    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Runs the adapter update on the UI thread.
    @Override
    void updateAdapters(final List<MergeItem> mergeItems) {
        // The base update touches adapters and views, so it is run on the main thread with zero
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AtividadesPositivacaoPagerFragment.super.updateAdapters(mergeItems);
            }
        }, 0L);
    }

    // Builds the chart data on a background thread.
    @Override
    void showChartData(final VendedorPositivacaoDataChart pd) {
        // Runs the base showChartData off the main thread; the base code then calls
        // updateAdapters, which this class posts back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AtividadesPositivacaoPagerFragment.super.showChartData(pd);
                } catch (Throwable e) {
                    // Exceptions on the worker thread are handed to the default uncaught handler
                    // instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init and super.onCreate so registration lands on this fragment's
        // notifier; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; only a null result falls back to inflating
        // this fragment's layout, not attached to the container.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_atividades_positivacao_pager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are nulled after the base teardown so the destroyed views are not kept;
        // onViewChanged binds them again for the next view.
        contentView = null;
        viewContainerPositivacao = null;
        textViewDescription = null;
        lineChartClientes = null;
        lineChartProdutos = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the inflated layout; setupViews, called
        // last, reads these fields.
        viewContainerPositivacao = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewContainerPositivacao);
        textViewDescription = (TextView) hasViews.internalFindViewById(R.id.textViewDescriptionPositiovacao);
        lineChartClientes = (LineChartView) hasViews.internalFindViewById(R.id.lineChartViewEvolucaoPosClientes);
        lineChartProdutos = (LineChartView) hasViews.internalFindViewById(R.id.lineChartViewEvolucaoPosProdutos);
        View buttonInfoLucratividade = hasViews.internalFindViewById(R.id.buttonInfoLucratividade);
        // The info button is optional in the layout, so the listener is wired only when it exists.
        if (buttonInfoLucratividade != null) {
            buttonInfoLucratividade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AtividadesPositivacaoPagerFragment.this.showLucratividadeInfo();
                }
            });
        }
        // Must follow the lookups, because setupViews reads the chart and container fields.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Returns null before onCreateView or after onDestroyView, while contentView is null.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on registered listeners, this fragment included, after the base
        // onViewCreated has run.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, AtividadesResumoFragment> {
        /**
         * Typed as the base class, but the instance is always this subclass carrying the builder's
         * arguments.
         */
        public AtividadesResumoFragment build() {
            AtividadesPositivacaoPagerFragment fragment = new AtividadesPositivacaoPagerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
