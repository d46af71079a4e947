/*
 * Lists the items of one order request, each row showing its products in a nested list. loadData()
 * asks PedidoIaBll for the items of the header given at construction, filtered by the current
 * search text. createRowView() binds the item, then bindProdutos() wraps each product model
 * together with its parent item and gives the row a new PedidoIaProdutoAdapter.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoIaBll;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.view.row.PedidoIaItemCabecalhoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoIaItemCabecalhoRowView_;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;

import java.util.ArrayList;
import java.util.List;

public class PedidoIaCabecalhoAdapter extends LoaderListAdapter<SolicitacaoPedidoCabecalhoItemModel> {

    private SolicitacaoPedidoHeader cabecalho;
    private String textoBusca;

    private PedidoIaItemCabecalhoRowView.RecorteListener callback;

    public PedidoIaCabecalhoAdapter(BaseActivityRoot activityRoot, androidx.loader.app.LoaderManager loaderManager, int itemLayoutId, SolicitacaoPedidoHeader cabecalho) {
        super(activityRoot, loaderManager, itemLayoutId, new ArrayList<>());

        this.cabecalho = cabecalho;
    }

    @Override
    public View createRowView(int position, View element, ViewGroup parent, SolicitacaoPedidoCabecalhoItemModel item){

        PedidoIaItemCabecalhoRowView rowView;
        if (element == null)
            rowView = PedidoIaItemCabecalhoRowView_.create(getContext());
        else
            rowView = (PedidoIaItemCabecalhoRowView) element;

        rowView.setOnPedidoItemProdutoListener(this.callback);
        rowView.bind(item, position);
        bindProdutos(rowView, item);

        if (isRestricted()) {
            applyRowStyle(rowView, position);
        }

        return rowView;
    }

    /**
     * A new product adapter is built on every bind, so a recycled row never shows the products of
     * its previous item.
     */
    private void bindProdutos(PedidoIaItemCabecalhoRowView rowView, SolicitacaoPedidoCabecalhoItemModel cabecalhoItem){

        List<SolicitacaoPedidoItemProduto> produtos = new ArrayList<>();

        // A null product list is handled like an empty one: the nested list gets an empty adapter
        // and is hidden.
        if (cabecalhoItem.getProduto() != null){
            for(SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel produto : cabecalhoItem.getProduto()) {
                produtos.add(new SolicitacaoPedidoItemProduto(produto, cabecalhoItem));
            }
        }

        PedidoIaProdutoAdapter adapter = new PedidoIaProdutoAdapter(getContext(), produtos);
        rowView.getViewGroupProdutos().setAdapter(adapter);

        // The nested list is hidden when there are no products and shown otherwise. Both states
        // are set explicitly because a recycled row may carry the opposite one.
        int visibility = View.GONE;

        if (!produtos.isEmpty()){
            visibility = View.VISIBLE;
        }

        rowView.getViewGroupProdutos().setVisibility(visibility);
    }

    public void setCallback(PedidoIaItemCabecalhoRowView.RecorteListener callback) {
        this.callback = callback;
    }

    public void setTextoBusca(String textoBusca) {
        this.textoBusca = textoBusca;
    }

    @Override
    protected List<SolicitacaoPedidoCabecalhoItemModel> loadData()  {

        // The search text may be null and is passed as it stands; failures are not caught.
        try (PedidoIaBll pedidoIaBll = new PedidoIaBll()) {
            return pedidoIaBll.findItensSolicitacao(cabecalho, textoBusca);
        }
    }
}
