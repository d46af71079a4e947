package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete recommendations list; reads an optional product code from its arguments before the base
 * onCreate runs.
 */
public final class PedidoRecomendacoesProdutoFragment extends PedidoRecomendacoesListFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public static final String CODPROD = "codprod";

    public PedidoRecomendacoesProdutoFragment() {
        new HashMap<>();
    }

    public static PedidoRecomendacoesBuilder newBuilder() {
        return new PedidoRecomendacoesBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's helper is in place only while super.onCreate runs, then the previous one is
        // restored.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        injectHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_recomendacoes, container, false);
        }
        return rootView;
    }

    private void injectHelper(Bundle savedInstanceState) {
        // The product code is read here, before super.onCreate, so it is set before the list is created.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Lê o código do produto informado através do Builder
        readCodProdutoArg();
    }

    /**
     * Lê o código do produto informado através do Builder
     */
    private void readCodProdutoArg() {
        Bundle args = getArguments();
        // Without the key codProduto stays -1, meaning unfiltered.
        if (args != null && args.containsKey(CODPROD))
            codProduto = args.getInt(CODPROD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared after super.onDestroyView, which destroys the loader first.
        rootView = null;
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // The list and empty view must be bound before setupList uses them.
        listView = finder.internalFindViewById(R.id.listView);
        emptyView = finder.internalFindViewById(R.id.emptyView);
        applyThemeColor();
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static class PedidoRecomendacoesBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoRecomendacoesBuilder, PedidoRecomendacoesListFragment> {

        public PedidoRecomendacoesListFragment build() {
            PedidoRecomendacoesProdutoFragment fragment = new PedidoRecomendacoesProdutoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Filtra a lista e mostra as recomendações do produto informado
         *
         * @param codProd código do produto
         * @return builder
         */
        public PedidoRecomendacoesBuilder setCodProduto(int codProd) {
            // Stored under CODPROD, which readCodProdutoArg reads back when the fragment is
            // created.
            args.putInt(CODPROD, codProd);
            return this;
        }
    }
}
