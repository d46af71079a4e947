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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that wires views by id, runs loading in the background and pushes view updates through
 * p.a.a.b_2.d.
 */
public final class OfertaDinamicaListFragmentImpl extends OfertaDinamicaListFragment implements a, b_2 {

    private View rootView;
    private final c_2 injector = new c_2();

    public OfertaDinamicaListFragmentImpl() {
        new HashMap<>();
    }

    public static OfertaDinamicaListFragmentBuilder newBuilder() {
        return new OfertaDinamicaListFragmentBuilder();
    }

    private void injectMembers(Bundle bundle) {
        c_2.b(this);
    }

    /**
     * The list update is posted through p.a.a.b_2.d, so rows built by a background load reach the
     * adapter in a separate step.
     */
    @Override
    void showOffers(final ArrayList<OfertaDinamicaAdapter.OfertaListRow> rows) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                OfertaDinamicaListFragmentImpl.super.showOffers(rows);
            }
        }, 0L);

    }

    /**
     * Building the rows is handed to p.a.a.a.e; a failure is sent to the default
     * uncaught-exception handler instead of being swallowed.
     */
    @Override
    void loadOffers() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    OfertaDinamicaListFragmentImpl.super.loadOffers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted like showOffers, so refresh can be called from any thread.
     */
    @Override
    void updateEmptyState() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                OfertaDinamicaListFragmentImpl.super.updateEmptyState();
            }
        }, 0L);
    }

    /**
     * The injector is made current only while members are injected and the base onCreate runs,
     * then the previous one is restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousInjector = c_2.c(injector);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only if the base class returned no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_oferta_dinamica_listagem, container, false);
        }

        return rootView;
    }

    /**
     * View references are dropped when the view is destroyed; updateEmptyState checks emptyView
     * for null for this reason.
     */
    @Override
    public void onDestroyView() {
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
    public void u1(a finder) {
        listView = (ListView) finder.v(R.id.listView);
        emptyView = (EmptyView) finder.v(R.id.emptyView);
        finder.v(R.id.emptyCombo);
        finder.v(R.id.frameComboItem);
        loadingImage = (ImageView) finder.v(R.id.imageLoading);
        checkDisponiveis = (CheckBox) finder.v(R.id.checkDisponiveis);
        checkIniciadas = (CheckBox) finder.v(R.id.checkIniciadas);
        checkAtendidas = (CheckBox) finder.v(R.id.checkAtendidas);
        viewFiltro = (LinearLayout) finder.v(R.id.viewFiltro);
        // initViews needs every field above already bound, so it must stay the last call.
        initViews();
    }

    @Override
    public <T extends View> T v(int id) {
        // Returns null once the view is destroyed or before it exists.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a(this);
    }

    // region Builder
    public static class OfertaDinamicaListFragmentBuilder extends p.a.a.c.c_2<OfertaDinamicaListFragmentBuilder, OfertaDinamicaListFragment> {

        @Override
        public OfertaDinamicaListFragment a() {
            // Arguments collected by the builder are attached before the fragment is returned.
            OfertaDinamicaListFragmentImpl fragment_ = new OfertaDinamicaListFragmentImpl();
            fragment_.setArguments(a);
            return fragment_;
        }
    }


    // endregion
}
