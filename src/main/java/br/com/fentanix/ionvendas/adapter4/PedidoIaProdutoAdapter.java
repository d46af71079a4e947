/*
 * Shows the products of one order request item as rows inside its parent row, hiding the separator
 * under the last product.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.view.row.PedidoIaItemProdutoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoIaItemProdutoRowView_;

import java.util.List;

public class PedidoIaProdutoAdapter extends ClickableListAdapter<SolicitacaoPedidoItemProduto> {


    public PedidoIaProdutoAdapter(Context context, List<SolicitacaoPedidoItemProduto> items) {
        super(context, items);
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, SolicitacaoPedidoItemProduto item) {

        PedidoIaItemProdutoRowView rowView;
        if (view == null)
            rowView = PedidoIaItemProdutoRowView_.create(getContext());
        else
            rowView = (PedidoIaItemProdutoRowView) view;

        rowView.bind(item, position);

        // Example: with 3 products, position 2 hides its separator and positions 0 and 1 show it.
        // The visible case is set explicitly because a recycled row may have come from the last
        // position.
        if (position == getCount() - 1) {
            rowView.getViewSeparator().setVisibility(View.GONE);
        } else {
            rowView.getViewSeparator().setVisibility(View.VISIBLE);
        }

        // Extra styling applies only when isRestricted() is true.
        if (isRestricted()) {
            applyRowStyle(rowView, position);
        }

        return rowView;
    }
}
