/*
 * Binds the offers-screen fragment's views from the viewpager layout by id and saves needsAuth and
 * currentQuery across recreation. The provider load runs on a background executor. Error handling
 * and reloads are posted to the UI thread. Views are bound after onViewCreated, and only then is
 * theme handling started.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.BottomNavigationViewIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoOfertaDinamicaViewPagerFragment extends PedidoOfertaDinamicaFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * A notifier owned by this instance, which is used during injection in onCreate.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoOfertaDinamicaViewPagerFragment() {
        new HashMap<>();
    }

    public static PedidoOfertaDinamicaViewPagerFragmentBuilder newBuilder() {
        return new PedidoOfertaDinamicaViewPagerFragmentBuilder();
    }

    /**
     * Registers for view binding and restores saved state. Both happen before super.onCreate runs.
     */
    private void injectMembers(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(bundle);
    }

    /**
     * The keys must match those written in onSaveInstanceState. A null bundle on first creation
     * leaves needsAuth false and currentQuery empty.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        this.needsAuth = bundle.getBoolean("precisouAutenticar");
        this.currentQuery = bundle.getString("mCurrentQuery");
    }

    /**
     * The provider load is handed to org.androidannotations.api.BackgroundExecutor.execute; failures go to the default uncaught-exception
     * handler.
     */
    @Override
    void loadPedido() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoOfertaDinamicaViewPagerFragment.super.loadPedido();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Error handling and reloads touch views, so they are posted through org.androidannotations.api.UiThreadExecutor.runTask.
     */
    @Override
    void onLoadError(final Exception exception) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoOfertaDinamicaViewPagerFragment.super.onLoadError(exception);
            }
        }, 0L);
    }

    /**
     * Posted to the UI thread like onLoadError, because it changes the loading state and refreshes
     * the tab fragments.
     */
    @Override
    void reloadAll() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoOfertaDinamicaViewPagerFragment.super.reloadAll();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap confines this registration to this instance's injector. Restoring
        // state here means currentQuery is ready before the options menu and onResume read it.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class supplies no view, the viewpager layout is inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_oferta_dinamica_viewpager, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The views are cleared. onThemeApplied and hideItem check emptyView for null, which picks
        // the path used when it is absent.
        super.onDestroyView();
        rootView = null;
        bottomNavigation = null;
        containerView = null;
        emptyView = null;
        itemFrameView = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All four views are bound before applyThemeColor, because the base class's onThemeApplied
        // uses the navigation, the container, emptyView and itemFrameView.
        bottomNavigation = (BottomNavigationViewIon) finder.internalFindViewById(R.id.bottomNavigationView);
        containerView = finder.internalFindViewById(R.id.container);
        emptyView = finder.internalFindViewById(R.id.emptyOfertaDinamica);
        itemFrameView = finder.internalFindViewById(R.id.frameOfertaDinamicaItem);
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no root view, so views bound outside its lifetime are null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These values are read back by restoreState when the fragment is recreated.
        outState.putBoolean("precisouAutenticar", this.needsAuth);
        outState.putString("mCurrentQuery", this.currentQuery);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, which binds the views once the view exists.
        injector.notifyViewChanged(this);
    }

    // region Builder
    public static class PedidoOfertaDinamicaViewPagerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoOfertaDinamicaViewPagerFragmentBuilder, PedidoOfertaDinamicaFragment> {

        @Override
        public PedidoOfertaDinamicaFragment build() {
            // Creates this subclass so the threading overrides apply, and attaches the builder's
            // arguments.
            PedidoOfertaDinamicaFragment fragment_ = new PedidoOfertaDinamicaViewPagerFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
    // endregion

}
