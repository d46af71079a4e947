/*
 * Hosts the product information view for an order item, while ProdutoInformacoesAtualizador keeps
 * it updated. During onCreate this fragment's own OnViewChangedNotifier is current, so the
 * fragment registers with it; onViewCreated then fires that notifier, which calls onViewChanged to
 * locate the view and run setup. The sProcessando flag survives recreation through the saved-state
 * bundle under the key mModoEdicao.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ProdutoInformacoesView;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoProdutoInformacoesFragment
        extends ProdutoInformacoesAtualizador
        implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    private View fragmentView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoProdutoInformacoesFragment() {
        new HashMap<>();
    }

    /**
     * Builder use to create a new {@link PedidoProdutoInformacoesFragment}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Init the dependency injection
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restaurarModoEdicao(savedInstanceState);
    }

    private void restaurarModoEdicao(Bundle savedInstanceState) {
        // A null bundle means a fresh creation, so sProcessando keeps the value it already holds.
        if (savedInstanceState == null) {
            return;
        }

        sProcessando = savedInstanceState.getBoolean("mModoEdicao");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in initInjection land on it;
        // the previous notifier is put back after super.onCreate so other components keep theirs.
        final OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == null) {
            // Falls back to inflating the layout when the superclass supplies no view;
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            fragmentView = inflater.inflate(R.layout.fragment_pedido_produto_informacoes, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentView = null;

        // Dropping both references stops the fragment from holding a destroyed view hierarchy, and
        // internalFindViewById returns null until a new view exists.
        produtoInformacoesView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {

        // The lookup comes first so produtoInformacoesView is already set when setup() runs.
        produtoInformacoesView = (ProdutoInformacoesView) finder.internalFindViewById(R.id.produtoInformacoesView);

        setup();

    }


    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) (fragmentView == null ? null : fragmentView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mModoEdicao", sProcessando);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment through the notifier it registered with in
        // onCreate.
        injector.notifyViewChanged(this);
    }

    /**
     * A helper class to create arguments for {@link PedidoProdutoInformacoesFragment}.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ProdutoInformacoesAtualizador> {

        public ProdutoInformacoesAtualizador build() {
            ProdutoInformacoesAtualizador fragment = new PedidoProdutoInformacoesFragment();

            // args holds whatever was set on the builder before build is called.
            fragment.setArguments(args);

            return fragment;
        }
    }
}
