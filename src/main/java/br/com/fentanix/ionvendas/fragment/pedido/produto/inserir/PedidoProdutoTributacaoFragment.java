/*
 * Binds a single container view for its superclass and then runs setup(), using the superclass's
 * view if one is returned and otherwise inflating its own layout. onCreate installs a private
 * OnViewChangedNotifier while init registers this fragment as its listener, and onViewCreated
 * fires it to reach onViewChanged. The static PedidoBaseFragment flag is saved and restored under
 * "mModoEdicao", and builder() yields instances carrying the builder's arguments.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoProdutoTributacaoFragment extends PedidoItemTributacaoFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public PedidoProdutoTributacaoFragment() {
        new HashMap<>();
    }

    public static PedidoProdutoTributacaoFragment.FragmentBuilder_ builder() {
        return new PedidoProdutoTributacaoFragment.FragmentBuilder_();
    }

    private void init(Bundle savedInstanceState) {
        // Registration happens while this fragment's notifier is installed, so the listener lands
        // on it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState(savedInstanceState);
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Writes the static flag shared by all PedidoBaseFragment instances; a missing key gives
        // false.
        PedidoBaseFragment.sProcessando = savedInstanceState.getBoolean("mModoEdicao");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier while the base class is created, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when the superclass returns no view; attachToRoot is false since the
        // fragment manager attaches the view.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_produto_tributacao, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Cleared so no stale view is held; onViewChanged assigns it again for the next view.
        itemsView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Found inside contentView, so this only works once onCreateView has set it.
        itemsView = hasViews.internalFindViewById(R.id.viewContainerTributacao);
        setup();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Null when there is no content view yet or it has been destroyed.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the flag survives recreation and is read back in restoreSavedInstanceState.
        outState.putBoolean("mModoEdicao", PedidoBaseFragment.sProcessando);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment through the notifier installed in onCreate.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<PedidoProdutoTributacaoFragment.FragmentBuilder_, PedidoItemTributacaoFragment> {
        public PedidoItemTributacaoFragment build() {
            // Builds the concrete fragment with the builder's arguments, returned as the base
            // type.
            PedidoProdutoTributacaoFragment fragment = new PedidoProdutoTributacaoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
