package br.com.fentanix.ionvendas.devolucoes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires views and saved state into the list fragment: restores state in onCreate, inflates the layout in
 * onCreateView, binds views in onViewChanged and drops them in onDestroyView.
 */
public final class PedidoDevolucaoListFragmentInjector  extends PedidoDevolucaoListFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    private View rootView;

    public PedidoDevolucaoListFragmentInjector() {
        super();
        new HashMap<>();
    }

    public static PedidoDevolucaoListFragmentBuilder builder() {
        return new PedidoDevolucaoListFragmentBuilder();
    }

    private void init(Bundle savedInstanceState) {
        // Registers this fragment with the helper, which later calls onViewChanged to bind the views.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * On a first start there is no bundle and the field defaults stay ("" query, toggle on).
     */
    private void restoreState(Bundle bundle_) {
        if (bundle_ == null) {
            return;
        }
        // These keys must match the ones written in onSaveInstanceState, or the state is lost on recreation.
        currentQuery = bundle_.getString("mCurrentQuery");
        apenasMinhas = bundle_.getBoolean("apenasMinhasDevolucoes");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is made current only while init and super.onCreate run, then the previous target is
        // restored, so nested fragments do not register with the wrong helper.
        OnViewChangedNotifier previousTarget = OnViewChangedNotifier.replaceNotifier(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousTarget);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the default layout is inflated only when it does
        // not.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_devolucoes, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released when the view is destroyed so the fragment does not keep a stale
        // hierarchy; onViewChanged finds them again when a new view is created.
        rootView = null;
        listView = null;
        emptyView = null;
        dateRangeView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        listView = finder.internalFindViewById(R.id.listView);
        emptyView = finder.internalFindViewById(R.id.emptyView);
        dateRangeView = finder.internalFindViewById(R.id.dateRangeView);
        // setupView needs the views bound first, so it runs only after they have been looked up.
        setupView();
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return (rootView == null? null : rootView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentQuery", currentQuery);
        outState.putBoolean("apenasMinhasDevolucoes", apenasMinhas);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens once the view exists, which is what leads to onViewChanged running.
        helper.notifyViewChanged(this);
    }

    public static class PedidoDevolucaoListFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoDevolucaoListFragmentBuilder, PedidoDevolucaoListFragment> {

        public PedidoDevolucaoListFragment build() {
            PedidoDevolucaoListFragmentInjector _fragment = new PedidoDevolucaoListFragmentInjector();
            // Hands the builder's arguments to the new fragment before it is returned.
            _fragment.setArguments(args);
            return _fragment;
        }
    }

}
