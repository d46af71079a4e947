package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.BottomNavigationViewIon;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that binds views by id, saves needsAuth and the current query across recreation, and
 * moves load work off the main thread.
 */
public final class PedidoOfertaDinamicaViewPagerFragment extends PedidoOfertaDinamicaFragment implements a, b_2 {

    private View rootView;
    private final c_2 injector = new c_2();

    public PedidoOfertaDinamicaViewPagerFragment() {
        new HashMap<>();
    }

    public static PedidoOfertaDinamicaViewPagerFragmentBuilder newBuilder() {
        return new PedidoOfertaDinamicaViewPagerFragmentBuilder();
    }

    private void injectMembers(Bundle bundle) {
        c_2.b(this);
        // State is restored before the base onCreate runs, so its fields hold the saved values
        // from the start.
        restoreState(bundle);
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        this.needsAuth = bundle.getBoolean("precisouAutenticar");
        // Can set currentQuery to null when the key is absent; onCreateOptionsMenu checks for
        // null.
        this.currentQuery = bundle.getString("mCurrentQuery");
    }

    /**
     * The provider load is handed to p.a.a.a.e; failures go to the default uncaught-exception
     * handler.
     */
    @Override
    void loadPedido() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoOfertaDinamicaViewPagerFragment.super.loadPedido();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Error handling and reloads touch views, so they are posted through p.a.a.b_2.d.
     */
    @Override
    void onLoadError(final Exception exception) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoOfertaDinamicaViewPagerFragment.super.onLoadError(exception);
            }
        }, 0L);
    }

    @Override
    void reloadAll() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoOfertaDinamicaViewPagerFragment.super.reloadAll();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousInjector = c_2.c(injector);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_oferta_dinamica_viewpager, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        bottomNavigation = null;
        containerView = null;
        emptyView = null;
        itemFrameView = null;
    }

    @Override
    public void u1(a finder) {
        bottomNavigation = (BottomNavigationViewIon) finder.v(R.id.bottomNavigationView);
        containerView = finder.v(R.id.container);
        emptyView = finder.v(R.id.emptyOfertaDinamica);
        itemFrameView = finder.v(R.id.frameOfertaDinamicaItem);
        // Applying the theme triggers onThemeApplied, which uses the views bound above, so it must
        // come last.
        applyThemeColor();
    }

    @Override
    public <T extends View> T v(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState.
        outState.putBoolean("precisouAutenticar", this.needsAuth);
        outState.putString("mCurrentQuery", this.currentQuery);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a(this);
    }

    // region Builder
    public static class PedidoOfertaDinamicaViewPagerFragmentBuilder extends p.a.a.c.c_2<PedidoOfertaDinamicaViewPagerFragmentBuilder, PedidoOfertaDinamicaFragment> {

        @Override
        public PedidoOfertaDinamicaFragment a() {
            PedidoOfertaDinamicaFragment fragment_ = new PedidoOfertaDinamicaViewPagerFragment();
            fragment_.setArguments(a);
            return fragment_;
        }
    }
    // endregion

}
