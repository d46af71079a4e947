/*
 * Hooks the shortfalls-and-cuts list into the fragment view lifecycle. onCreate registers this
 * fragment with its own OnViewChangedNotifier, onCreateView inflates the layout when the parent
 * gives none, and onViewCreated fires that notifier, which calls onViewChanged and so setupList
 * once the root view exists. internalFindViewById resolves ids against the stored root view, which
 * onDestroyView clears. The nested builder yields instances carrying its argument bundle.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoFaltasCortesFragment extends PedidoFaltasCortesListFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier in
     * onCreate receive its onViewCreated callback.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoFaltasCortesFragment() {
        new HashMap<>();
    }

    private void injectDependencies(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PedidoFaltasCortesFragmentBuilder builder() {
        return new PedidoFaltasCortesFragmentBuilder();
    }

    public static class PedidoFaltasCortesFragmentBuilder
            extends FragmentBuilder<PedidoFaltasCortesFragmentBuilder, PedidoFaltasCortesListFragment> {
        public PedidoFaltasCortesListFragment build() {
            PedidoFaltasCortesFragment fragment = new PedidoFaltasCortesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The static registration in injectDependencies goes to whichever notifier is current, so
        // this one is swapped in first and the previous one is put back after super.onCreate,
        // keeping registrations from leaking between fragments.
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(
                    br.com.fentanix.ionvendas.R.layout.fragment_historico_pedido_resumo_faltas_cortes, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(final int viewId) {
        // Null before onCreateView and after onDestroyView, so lookups made then find nothing.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }
}
