/*
 * Subclass that wires the layout and views into the critiques fragment. onCreate makes its own
 * helper current, and init registers the fragment with it. onCreateView inflates the layout when
 * the superclass returns no view. onViewCreated then notifies the helper, which calls
 * onViewChanged; that binds listView and emptyView and runs setupCriticas. onDestroyView clears
 * these references. No instance state is saved. The builder creates this subclass, so fragments
 * made through it get this wiring.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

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
        // Registers with whichever notifier is current, which is the helper only because onCreate
        // swaps it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is current only while super.onCreate runs, after which the previous target is put
        // back.
        OnViewChangedNotifier previousTarget = OnViewChangedNotifier.replaceNotifier(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousTarget);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fallback layout is inflated only when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_historico_pedido_resumo_criticas, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With rootView null, internalFindViewById returns null until the next onCreateView.
        rootView = null;
        // Views are dropped with the view; onViewChanged binds them again on the next onCreateView.
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        listView = finder.internalFindViewById(R.id.listView);
        emptyView = finder.internalFindViewById(R.id.emptyView);
        // setupCriticas uses both views, so it runs only after both are bound.
        setupCriticas();
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (rootView == null? null : rootView.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, once the view exists, is what triggers onViewChanged.
        helper.notifyViewChanged(this);
    }

    public static class HistoricoPedidoResumoCriticaFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<HistoricoPedidoResumoCriticaFragmentBuilder, HistoricoPedidoResumoCriticaFragment> {

        public HistoricoPedidoResumoCriticaFragment build() {
            // The injector subclass is built, not the plain fragment, so the view wiring is
            // present; the builder's args become the fragment arguments.
            HistoricoPedidoResumoCriticaFragmentInjector _fragment = new HistoricoPedidoResumoCriticaFragmentInjector();
            _fragment.setArguments(args);
            return _fragment;
        }
    }

}
