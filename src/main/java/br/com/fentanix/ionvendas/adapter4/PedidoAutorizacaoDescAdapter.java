/*
 * Shows OrderAuthorizationDescItem entries as clickable list rows. It builds a
 * PedidoAutorizacaoDescRowView when no view is recycled and otherwise reuses the given view
 * through RowView.cast.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.view.row.PedidoAutorizacaoDescRowView;
import br.com.fentanix.ionvendas.view.row.PedidoAutorizacaoDescRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;

public class PedidoAutorizacaoDescAdapter extends ClickableListAdapter<OrderAuthorizationDescItem> {

    public PedidoAutorizacaoDescAdapter(Context context, ArrayList<OrderAuthorizationDescItem> items) {
        // Uses the three-argument base constructor with true, the same form as AlertaAdapter,
        // rather than the two-argument one used by the summary adapters.
        super(context, items, true);
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, OrderAuthorizationDescItem data) {
        PedidoAutorizacaoDescRowView rowView;
        if (view == null) {
            rowView = PedidoAutorizacaoDescRowView_.build(getContext());
        } else {
            rowView = (PedidoAutorizacaoDescRowView) RowView.cast(view);
        }
        // This row type is filled through bindItem with the item and its position, on both the new
        // and the reused path.
        rowView.bindItem(data, position);
        return rowView;
    }
}
