package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires the critique fragment: inflates its layout, binds the list and empty view, then calls
 * setupCriticas.
 */
public final class HistoricoPedidoResumoCriticaFragmentInjector  extends HistoricoPedidoResumoCriticaFragment implements OnViewChangedListener, org.androidannotations.api.view.HasViews {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    private View rootView;

    public HistoricoPedidoResumoCriticaFragmentInjector() {
        super();
        new HashMap<>();
    }

    public static HistoricoPedidoResumoCriticaFragmentBuilder builder() {
        return new HistoricoPedidoResumoCriticaFragmentBuilder();
    }

    private void init(Bundle savedInstanceState) {
        // Only registers with the helper; unlike the return-order list, this fragment restores no
        // saved state.
        OnViewChangedNotifier.b(this);
    }

    @Override
    public void b3(Bundle savedInstanceState) {
        // The helper is current only while super.b3 runs, after which the previous target is put
        // back.
        OnViewChangedNotifier previousTarget = OnViewChangedNotifier.c(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.c(previousTarget);
    }

    @Override
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.f3(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the superclass returns no view of its own.
            rootView = inflater.inflate(R.layout.fragment_historico_pedido_resumo_criticas, container, false);
        }
        return rootView;
    }

    @Override
    public void i3() {
        super.i3();
        rootView = null;
        // Views are dropped with the view; u1 binds them again on the next f3.
        listView = null;
        emptyView = null;
    }

    @Override
    public void u1(org.androidannotations.api.view.HasViews finder) {
        listView = finder.v(R.id.listView);
        emptyView = finder.v(R.id.emptyView);
        // Runs after both views are bound, because setupCriticas uses them straight away.
        setupCriticas();
    }

    @Override
    public  <T extends View> T v(int id) {
        // Null when no view exists.
        return (rootView == null? null : rootView.findViewById(id));
    }

    @Override
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        helper.a(this);
    }

    public static class HistoricoPedidoResumoCriticaFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<HistoricoPedidoResumoCriticaFragmentBuilder, HistoricoPedidoResumoCriticaFragment> {

        public HistoricoPedidoResumoCriticaFragment a() {
            HistoricoPedidoResumoCriticaFragmentInjector _fragment = new HistoricoPedidoResumoCriticaFragmentInjector();
            // Passes the builder's arguments to the new fragment.
            _fragment.m4(a);
            return _fragment;
        }
    }

}
