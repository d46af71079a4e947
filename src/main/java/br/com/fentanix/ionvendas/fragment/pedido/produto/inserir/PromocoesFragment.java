/*
 * Lists the promotions available for the current order item and lets the user apply or remove one.
 * Row taps log the action, show progress and call applyPromocao or removePromocao; the outcome
 * comes back through onItemPromocaoChanged or onItemPromocaoChangeException. An order-item failure
 * event from EventBus reloads the list. The fragment is registered on EventBus from onCreate until
 * onDestroy.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity;
import br.com.fentanix.ionvendas.adapter5.PromocoesAdapter;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.sales.events.OrderItemFailure;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.promocao.ProdutoPromocaoRowView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromocoesFragment extends PedidoBaseFragment implements ProdutoPromocaoRowView.OnApplyPromotionListener, ProdutoPromocaoRowView.OnRemovePromotionListener {

    ListView promocoesList;

    EmptyView emptyView;

    private PromocoesAdapter promocoesAdapter;

    /**
     * The adapter is rebuilt from the item's available promotions each time. Nothing happens
     * without an attached activity, an order, or an item.
     */
    private void loadPromocoes(PedidoItem item) {
        if (this.getActivity() == null) return;
        if (!this.hasPedido()) return;
        if (item == null) {
            return;
        }
        this.promocoesAdapter = new PromocoesAdapter(this.getActivity(), item.getPromocoesDisponiveis(), this, this);
        this.promocoesList.setAdapter(this.promocoesAdapter);
        this.promocoesList.setEmptyView(this.emptyView);
    }

    @Override
    public void onQuantidadeChanged(Double quantidade, Double ultimaQuantidade) {
        super.onQuantidadeChanged(quantidade, ultimaQuantidade);
        // Assumes loadPromocoes has already created the adapter.
        this.promocoesAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getEventTag() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so failure events reach the fragment for
        // its whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSetup() {
        this.loadPromocoes(this.getPedidoItem());
    }

    void applyPromocao(Promocao promocao) {
        try {
            // Any exception from the manager is only logged. No promotion callback runs for it
            // here.
            this.getPedidoItemManager().alterarPromocao(promocao);
        } catch (Exception e) {
            this.logError(e, "Erro ao tentar trocar promoção do produto");
        }
    }

    void onOrderItemChanged(PedidoItem item) {
        loadPromocoes(item);
    }

    void removePromocao(Promocao promocao) {
        try {
            this.getPedidoItemManager().removePromotion(promocao, this.getEventTag());
        } catch (Exception e) {
            this.logError(e, "Erro ao tentar trocar promoção do produto");
        }
    }


    /**
     * Delivered on the main thread and passed to onOrderItemChanged, which reloads the list from
     * the failed item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OrderItemFailure event) {

        this.onOrderItemChanged(event.orderItem);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemLoadFinished(PedidoItem item) {
        super.onItemLoadFinished(item);
        this.loadPromocoes(item);
    }

    @Override
    public void onApply(Promocao promocao, int position) {
        this.logUiEvent("Aplicando a promoção " + promocao.toString());
        // The progress display is hidden again in both outcome callbacks.
        this.showProgress();
        this.applyPromocao(promocao);
    }

    @Override
    public void onRemove(Promocao promocao, int position) {
        this.logUiEvent("Removendo a promoção " + promocao.toString());
        this.showProgress();
        this.removePromocao(promocao);
    }

    @Override
    public void onItemPromocaoChangeException(Exception ex) {
        super.onItemPromocaoChangeException(ex);

        this.logError(ex, "Erro ao tentar aplicar promoção");
        this.hideProgressDialog();
        ErrorDialog.showException(this.getBaseActivity(), ex);
    }

    @Override
    public void onItemPromocaoChanged(Promocao oldPromocao, Promocao newPromocao) {
        super.onItemPromocaoChanged(oldPromocao, newPromocao);

        // New null means a removal. Old null means the product had no promotion before. Otherwise
        // one promotion replaced another.
        if (newPromocao == null) {
            this.logUiEvent("Promoção removida");
        } else if (oldPromocao == null) {
            this.logUiEvent("Promoção aplicada. Nova promoção: " + newPromocao.toString() + " (Produto estava sem)");
        } else {
            this.logUiEvent("Promoção aplicada. Antes era a " + oldPromocao.toString() + " e agora é a " + newPromocao.toString());
        }

        this.hideProgressDialog();

        this.promocoesAdapter.notifyDataSetChanged();
        // Inside the product-insert activity, the screen closes itself 250 ms after a change. The
        // check inside the delayed task skips this if the fragment was detached in the meantime.
        if (this.getActivity() instanceof PedidoProdutoInserirActivity) {
            this.promocoesList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }, 250);
        }
    }

}
