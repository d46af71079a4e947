/*
 * Shows the rules of one dynamic offer as a list of products that loads through a loader. setOffer
 * binds a header row and builds a new OfertaDinamicaRegraAdapter; the adapter's load callbacks and
 * item clicks come back to this fragment. Before leaving for a product screen, a click saves the
 * list's scroll position in the DynamicOfferViewModel, and onLoadFinished scrolls back to it. A
 * SessionFailure event rebuilds the list from the values held in the view model and clears the
 * host activity's search.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.activity.pedido.PedidoOfertasRegrasPendentesActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirSingleActivity_;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaRegraAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRowView;
import br.com.fentanix.ionvendas.viewmodel.DynamicOfferViewModel;
import br.com.fentanix.libraries.ionutilities.Logger;

import androidx.loader.app.LoaderManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfertaDinamicaItemFragment extends IonFragment implements LoaderListAdapter.LoadListener, ClickableListAdapter.ItemClickListener<OfertaDinamicaRegraAdapter.Item> {

    ListView offersList;

    View emptyView;

    OfertaDinamicaRowView headerRow;

    /**
     * Created in onCreate. It holds the offer, query, selected id and scroll position, so the list
     * can be rebuilt and scrolled back after reloads.
     */
    DynamicOfferViewModel viewModel;
    OfertaDinamica ofertaDinamica;
    String query;
    Integer selectedPosition;
    OfertaDinamicaRegraAdapter adapter;

    /**
     * setOffer is fed from the view model rather than from the fields, so it runs with the same
     * values that onEvent(SessionFailure) later reuses.
     */
    void restoreFromViewModel() {
        viewModel.setOffer(ofertaDinamica);
        viewModel.setQuery(query);
        viewModel.setSelectedId(selectedPosition);

        setOffer(viewModel.getQuery(), viewModel.getSelectedId(), viewModel.getOffer());
    }

    /**
     * Each call builds a fresh adapter with loader id 4353. The adapter is filtered by the query
     * and selectedPosition fields, not by the arguments, so those fields must be set before this
     * runs. The listeners are attached before initLoader so that onLoadStarted and onLoadFinished
     * reach this fragment.
     */
    public void setOffer(String chavePedido, Integer codFornecedor, OfertaDinamica ofertaDinamica) {
        headerRow.bindWithArrow(new OfertaDinamicaAdapter.OfertaRow(chavePedido, codFornecedor, ofertaDinamica), 0, true);

        adapter = new OfertaDinamicaRegraAdapter(getActivity(), LoaderManager.getInstance(this), 4353);
        adapter.configurar(query, selectedPosition, ofertaDinamica.getAllListaRegra(), AppPreferences.isShowOutOfStockItems(getContext()));
        offersList.setAdapter(adapter);
        offersList.setEmptyView(emptyView);

        adapter.setLoadListener(this);
        adapter.setListener(this);
        adapter.initLoader();
    }

    @Override
    public void onItemClick(View view, OfertaDinamicaRegraAdapter.Item item, int position) {
        // Only rows of type 0 are product rows; other rows ignore clicks.
        if (item.getTipo() == 0) {
            int codProduto = item.asProduto().getProduto().getCodProd();
            String codEmbalagem = item.asProduto().getProduto().getCodEmbalagem();

            // A product code of 0 means there is no product to open, so nothing happens.
            if (codProduto == 0) {
                return;
            }

            // This position is saved so that onLoadFinished can scroll back to it when the list
            // reloads after returning.
            viewModel.setPosition(offersList != null ? offersList.getFirstVisiblePosition() : 0);

            // The global flag chooses between the full product screen and the single screen. Both
            // are opened in catalog mode with a discount of 0.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MANIPULACAO_PRODUTO_COMPLETO)) {
                PedidoProdutoInserirActivity_.builder(getActivity())
                        .setCodProd(codProduto)
                        .setCodigoEmbalagem(codEmbalagem)
                        .setDesconto(0d)
                        .setCatalogMode(true)
                        .start();

            } else {
                PedidoProdutoInserirSingleActivity_.createIntentBuilder(getActivity())
                        .withCodProd(codProduto)
                        .withCodigoEmbalagem(codEmbalagem)
                        .withDesconto(0d)
                        .withCatalogMode(true)
                        .start();
            }
        }
    }

    protected void scrollTo(final int position) {
        try {
            if (offersList != null) {
                offersList.setSelection(position);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Needs an adapter from an earlier setOffer call. It restarts the loader so the new product
     * filter is applied.
     */
    public void filterOffers(String query) {
        adapter.setFiltroProduto(query);
        adapter.startLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so SessionFailure events are only
        // received while the fragment exists.
        SessionServiceProvider.getInstance().register(this);
        viewModel = new ViewModelProvider(this).get(DynamicOfferViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionServiceProvider.getInstance().unregister(this);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);

        if (getActionBar() != null) {
            if (adapter != null) {
                // The subtitle shows the adapter's product total, and the saved position is
                // restored after each load.
                getActionBar().setSubtitle(String.valueOf(adapter.getTotalProdutos()));
                scrollTo(viewModel.getPosition());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SessionFailure event) {
        // Rebuilds the list on the main thread from the view model's values. The search is cleared
        // only when the host is the pending-rules activity; otherwise a debug line is logged.
        setOffer(viewModel.getQuery(), viewModel.getSelectedId(), viewModel.getOffer());

        FragmentActivity activity = getActivity();
        if (activity instanceof PedidoOfertasRegrasPendentesActivity) {
            PedidoOfertasRegrasPendentesActivity refreshable = (PedidoOfertasRegrasPendentesActivity) activity;
            refreshable.clearSearch();

        } else {
            Logger.debug("EventBus", "Ignorando onQueryTextClear: Activity incompatível");
        }
    }
}
