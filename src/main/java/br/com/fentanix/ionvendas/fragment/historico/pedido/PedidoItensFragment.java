/*
 * Hooks the order-items list into the fragment view lifecycle. onCreate registers this fragment
 * with its own OnViewChangedNotifier, onCreateView inflates the items layout when the parent gives
 * none, and onViewCreated fires that notifier so onViewChanged binds the list view and then calls
 * setupList. internalFindViewById searches the stored root view; onDestroyView clears it and the
 * list reference. The nested builder yields instances carrying its argument bundle.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoItensFragment extends PedidoItensListFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoItensFragment() {
        new HashMap<>();
    }

    private void injectDependencies(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PedidoItensFragmentBuilder builder() {
        return new PedidoItensFragmentBuilder();
    }

    public static class PedidoItensFragmentBuilder
            extends FragmentBuilder<PedidoItensFragmentBuilder, PedidoItensListFragment> {
        public PedidoItensListFragment build() {
            PedidoItensFragment fragment = new PedidoItensFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around the registration and super.onCreate makes
        // the listener land here, and the prior notifier is restored afterwards.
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
                    br.com.fentanix.ionvendas.R.layout.fragment_historico_pedido_resumo_itens, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Dropped with the view so the fragment keeps no reference to a destroyed hierarchy;
        // onViewChanged binds it again for the next view.
        listView = null;
    }

    @Override
    public void onViewChanged(final HasViews vf) {
        // Must precede setupList, which calls setAdapter on this field without looking it up
        // itself.
        listView = (ListView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.listView);
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(final int viewId) {
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }
}
