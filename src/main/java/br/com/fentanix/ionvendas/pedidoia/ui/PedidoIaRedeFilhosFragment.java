/*
 * Lists the child orders that belong to one network parent order request, which is passed in as a
 * Parcelable argument. The list reuses PedidoIaAdapter with the parent's solicitacaoId as its
 * search text, on a loader id different from the main list's. onCreateView reads the parent header
 * first, because the title and the adapter both depend on it. After each load, the toolbar
 * subtitle shows how many orders were found.
 */
package br.com.fentanix.ionvendas.pedidoia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoIaAdapter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.fragment.pedido.pedido_ia.PedidoIAFragment;

import androidx.loader.app.LoaderManager;

public class PedidoIaRedeFilhosFragment extends PedidoIAFragment {

    private SolicitacaoPedidoHeader parentHeader;

    /**
     * The search text is set only when the adapter is created. Later calls reattach the adapter
     * and restart its loader.
     */
    private void setupAdapter() {
        if (listAdapter == null) {
            listAdapter = new PedidoIaAdapter(getBaseActivity(), LoaderManager.getInstance(this),
                    312313);

            // Requires parentHeader, so a missing argument throws here.
            listAdapter.setTextoBusca(parentHeader.getSolicitacaoId());
            listAdapter.setLoadListener(this);
        }

        listView.setEmptyView(emptyView);
        listView.setAdapter(listAdapter);

        listAdapter.startLoader();
        listAdapter.setListener(this);
        listAdapter.setCallback(PedidoIaRedeFilhosFragment.this::openHeader);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();

        getBaseActivity().setToolbarSubtitle(getString(R.string.total_pedidos_encontrados, listAdapter.getCount()));
    }

    private void updateTitle() {
        getBaseActivity().setToolbarTitle(getString(R.string.pedido_rede) + ": " + parentHeader.getRequesicaoId());
    }

    private void bindViews(View root) {
        listView = root.findViewById(R.id.listView);
        emptyView = root.findViewById(R.id.emptyView);
    }

    /**
     * The key must match the one read in readParentHeader.
     */
    public static PedidoIaRedeFilhosFragment newInstance(SolicitacaoPedidoHeader header) {
        PedidoIaRedeFilhosFragment fragment = new PedidoIaRedeFilhosFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("PEDIDO_IA_REDE_PAI_EXTRA", header);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void readParentHeader() {
        // The header is read only once per instance and is kept across view recreations.
        if (getArguments() != null && parentHeader == null) {
            this.parentHeader = getArguments().getParcelable("PEDIDO_IA_REDE_PAI_EXTRA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pedido_ia_rede_filhos, container, false);

        // Must run before updateTitle and setupAdapter, both of which use parentHeader.
        readParentHeader();

        registerBus();

        createLaunchers();

        initPresenter(savedInstanceState);

        updateTitle();

        bindViews(root);

        setupAdapter();

        return root;
    }
}
