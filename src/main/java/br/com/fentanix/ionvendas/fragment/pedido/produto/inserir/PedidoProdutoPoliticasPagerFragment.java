/*
 * Hooks the commercial-policy list screen into PoliticasComerciaisFragment through the
 * AndroidAnnotations view-notification API. onCreate registers this fragment on its own notifier
 * and restores saved state. onViewCreated fires the notifier, so onViewChanged finds the list and
 * empty view in the stored root and calls setup(). Besides the sProcessando flag, the loaded mask
 * list is kept in the saved-state bundle, so a recreated fragment reuses it.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class PedidoProdutoPoliticasPagerFragment extends PoliticasComerciaisFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    public PedidoProdutoPoliticasPagerFragment() {
        new HashMap();
    }

    public static PedidoProdutoPoliticasPagerFragmentBuilder builder() {
        return new PedidoProdutoPoliticasPagerFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        // The listener attaches to the notifier made current in onCreate, so this must run between
        // the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restoreSavedState(savedInstanceState);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.sProcessando = savedInstanceState.getBoolean("mModoEdicao");
        // A restored non-null list makes refreshPoliticas skip the MaskService query. If the key
        // is missing, the list is null and is loaded again.
        this.masks = (ArrayList<Mask>) savedInstanceState.getSerializable("maskArrayList");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        OnViewChangedNotifier tempBindingInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);

        this.injectAndRestore(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(tempBindingInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the base class returns no view; the result becomes the root searched
            // by internalFindViewById.
            rootView = this.rootView = inflater.inflate(R.layout.fragment_pedido_produto_politicas_comerciais_pager, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        this.rootView = null;
        // onDestroyView drops the list and empty view so they are not held after the hierarchy is
        // gone; onViewChanged binds them again.
        this.politicasList = null;
        this.emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews activity) {
        this.politicasList = activity.internalFindViewById(R.id.listViewPoliticas);
        this.emptyView = activity.internalFindViewById(R.id.emptyView);
        this.setup();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) (this.rootView == null ? null : this.rootView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mModoEdicao", this.sProcessando);
        // Stored as a Serializable under the key that restoreSavedState reads; the cast there
        // expects an ArrayList of Mask.
        outState.putSerializable("maskArrayList", this.masks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass so the root view is already stored when onViewChanged looks
        // up the list.
        this.viewInjector.notifyViewChanged(this);
    }

    public static class PedidoProdutoPoliticasPagerFragmentBuilder extends FragmentBuilder<PedidoProdutoPoliticasPagerFragmentBuilder, PoliticasComerciaisFragment> {
        public PoliticasComerciaisFragment build() {
            PoliticasComerciaisFragment fragment = new PedidoProdutoPoliticasPagerFragment();

            fragment.setArguments(this.args);

            return fragment;
        }
    }
}
