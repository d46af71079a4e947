/*
 * Hooks the product photo grid screen into ProdutoPhotosFragment through the AndroidAnnotations
 * view-notification API. onCreate makes this fragment's own notifier current while it registers
 * itself and restores saved state, then puts the previous notifier back. onViewCreated fires that
 * notifier, which calls onViewChanged to find the grid and empty view in the stored root and then
 * run setup(). The sProcessando flag survives recreation through the saved-state bundle.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class PedidoProdutoPhotosFragment extends ProdutoPhotosFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    public PedidoProdutoPhotosFragment() {
        new HashMap();
    }

    public static PedidoProdutoPhotosFragmentBuilder builder() {
        return new PedidoProdutoPhotosFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        // The listener attaches to whichever notifier is current at call time, which is why
        // onCreate swaps viewInjector in before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restoreSavedState(savedInstanceState);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Read back under the same key onSaveInstanceState writes; if the two keys differ,
        // getBoolean returns false after recreation.
        this.sProcessando = savedInstanceState.getBoolean("mModoEdicao");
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
            // Inflates the photos layout only when the base class supplies no view; the stored
            // root is what internalFindViewById searches.
            rootView = this.rootView = inflater.inflate(R.layout.fragment_pedido_produto_photos, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        this.rootView = null;

        this.photosGrid = null;
        this.emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews activity) {
        this.photosGrid = activity.internalFindViewById(R.id.gridView);
        this.emptyView = activity.internalFindViewById(R.id.emptyView);
        this.setup();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so view lookups outside that
        // window return null.
        return (T) (this.rootView == null ? null : this.rootView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mModoEdicao", this.sProcessando);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so the root view is stored and onViewChanged can find
        // its children before setup() runs.
        this.viewInjector.notifyViewChanged(this);
    }

    public static class PedidoProdutoPhotosFragmentBuilder extends FragmentBuilder<PedidoProdutoPhotosFragmentBuilder, ProdutoPhotosFragment> {
        public ProdutoPhotosFragment build() {
            ProdutoPhotosFragment fragment = new PedidoProdutoPhotosFragment();

            fragment.setArguments(this.args);

            return fragment;
        }
    }
}
