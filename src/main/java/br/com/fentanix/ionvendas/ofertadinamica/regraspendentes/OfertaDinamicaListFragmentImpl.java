/*
 * Binds the offer-list fragment's views from its layout by id and splits its work between threads.
 * Building the rows runs on a background executor, while the empty-state update and the list
 * update are posted to the UI thread. A call to refresh therefore posts updateEmptyState, then
 * builds the rows in the background and posts showOffers with the result. The nested builder
 * creates this subclass so these overrides take effect.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views by id, runs loading in the background and pushes view updates through
 * org.androidannotations.api.UiThreadExecutor.runTask.
 */
public final class OfertaDinamicaListFragmentImpl extends OfertaDinamicaListFragment implements HasViews, OnViewChangedListener {

    /**
     * Kept so internalFindViewById can search it. It is null before onCreateView and after
     * onDestroyView.
     */
    private View rootView;
    /**
     * A notifier owned by this instance, which receives this fragment's registration in onCreate.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public OfertaDinamicaListFragmentImpl() {
        new HashMap<>();
    }

    public static OfertaDinamicaListFragmentBuilder newBuilder() {
        return new OfertaDinamicaListFragmentBuilder();
    }

    /**
     * Registers with whichever notifier is current, and onCreate makes that this instance's
     * injector.
     */
    private void injectMembers(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The list update is posted through org.androidannotations.api.UiThreadExecutor.runTask, so rows built by a background load reach the
     * adapter in a separate step.
     */
    @Override
    void showOffers(final ArrayList<OfertaDinamicaAdapter.OfertaListRow> rows) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OfertaDinamicaListFragmentImpl.super.showOffers(rows);
            }
        }, 0L);

    }

    /**
     * Building the rows is handed to org.androidannotations.api.BackgroundExecutor.execute; a failure is sent to the default
     * uncaught-exception handler instead of being swallowed.
     */
    @Override
    void loadOffers() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OfertaDinamicaListFragmentImpl.super.loadOffers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the UI thread because it changes the empty view's image and text.
     */
    @Override
    void updateEmptyState() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OfertaDinamicaListFragmentImpl.super.updateEmptyState();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's own during member injection, then the
        // previous one is restored, so the registration lands only on this fragment's injector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class supplies no view, the listing layout is inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_oferta_dinamica_listagem, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view references are cleared. updateEmptyState returns early when emptyView is null,
        // so a late posted update does nothing.
        super.onDestroyView();
        rootView = null;
        listView = null;
        emptyView = null;
        loadingImage = null;
        checkDisponiveis = null;
        checkIniciadas = null;
        checkAtendidas = null;
        viewFiltro = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All views are bound before initViews, which uses every one of them.
        listView = (ListView) finder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        finder.internalFindViewById(R.id.emptyCombo);
        finder.internalFindViewById(R.id.frameComboItem);
        loadingImage = (ImageView) finder.internalFindViewById(R.id.imageLoading);
        checkDisponiveis = (CheckBox) finder.internalFindViewById(R.id.checkDisponiveis);
        checkIniciadas = (CheckBox) finder.internalFindViewById(R.id.checkIniciadas);
        checkAtendidas = (CheckBox) finder.internalFindViewById(R.id.checkAtendidas);
        viewFiltro = (LinearLayout) finder.internalFindViewById(R.id.viewFiltro);
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root view exists, so binding before onCreateView or after
        // onDestroyView yields null fields.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, which binds the views and runs initViews once the view exists.
        injector.notifyViewChanged(this);
    }

    // region Builder
    public static class OfertaDinamicaListFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<OfertaDinamicaListFragmentBuilder, OfertaDinamicaListFragment> {

        @Override
        public OfertaDinamicaListFragment build() {
            // The builder's arguments are attached to the new instance.
            OfertaDinamicaListFragmentImpl fragment_ = new OfertaDinamicaListFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }
    }


    // endregion
}
