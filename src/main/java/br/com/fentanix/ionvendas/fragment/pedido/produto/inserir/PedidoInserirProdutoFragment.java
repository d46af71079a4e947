/*
 * Builds a product-insertion screen as a fragment whose content view is whatever the superclass
 * returns or, failing that, an inflated pager layout, and binds its toolbar, pager and tab strip
 * once that view exists. onCreate installs a private OnViewChangedNotifier while init registers
 * this fragment as its listener, and onViewCreated fires it so onViewChanged can look up views
 * inside contentView and run setup(). A static flag on PedidoBaseFragment is saved under
 * "mModoEdicao" and written back on recreation. Instances come from builder(), whose build()
 * attaches the collected argument bundle.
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

public final class PedidoInserirProdutoFragment extends ProdutoViewPagerFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Private notifier installed only for the duration of onCreate; later it is the one that
     * drives onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public PedidoInserirProdutoFragment() {
        new HashMap<>();
    }

    public static PedidoInserirProdutoFragment.FragmentBuilder_ builder() {
        return new PedidoInserirProdutoFragment.FragmentBuilder_();
    }

    private void init(Bundle savedInstanceState) {
        // Runs while this fragment's notifier is the installed one, so the static registration
        // attaches this listener to it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
        restoreSavedInstanceState(savedInstanceState);
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Arguments are read but their values are not kept
            if (args.containsKey("mCatalogMode")) {
                args.getBoolean("mCatalogMode");
            }
            if (args.containsKey("type")) {
                Class type = (Class) args.getSerializable("type");
            }
        }
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Overwrites the static flag shared by every PedidoBaseFragment, not a field of this
        // instance; a missing key yields false.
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
        // A view from the superclass wins; only a null result leads to inflation, with
        // attachToRoot false because the fragment manager adds the view to the container itself.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_inserir_produto_viewpager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps them from pointing at a destroyed hierarchy;
        // onViewChanged reassigns them when a new view is created.
        contentView = null;
        toolbar = null;
        viewPager = null;
        tabStrip = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups search contentView, so they only succeed after onCreateView has stored it.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        viewPager = hasViews.internalFindViewById(R.id.viewPagerPedidoInserirProduto);
        tabStrip = hasViews.internalFindViewById(R.id.pagerTitleStripPedidoInserirProduto);
        // Called only after all three view fields are assigned, so setup sees the bound views.
        setup();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Yields null before onCreateView or after onDestroyView, when contentView is null.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static flag so restoreSavedInstanceState can put it back when the fragment is
        // recreated.
        outState.putBoolean("mModoEdicao", PedidoBaseFragment.sProcessando);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier set up in onCreate, which calls onViewChanged on this fragment to
        // bind views and run setup.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<PedidoInserirProdutoFragment.FragmentBuilder_, ProdutoViewPagerFragment> {
        public ProdutoViewPagerFragment build() {
            // Creates the concrete fragment and hands it the argument bundle gathered by the
            // builder; callers see it through the base-class return type.
            PedidoInserirProdutoFragment fragment = new PedidoInserirProdutoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
