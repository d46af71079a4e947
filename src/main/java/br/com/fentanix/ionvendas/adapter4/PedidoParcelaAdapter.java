/*
 * Binds each order installment to a PedidoParcelaRowView. A new view is created when the list
 * offers none to recycle; otherwise the recycled one is reused through RowView.cast. The adapter
 * adds no state of its own: each row is filled only from the item and its position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoParcela;
import br.com.fentanix.ionvendas.view.row.PedidoParcelaRowView;
import br.com.fentanix.ionvendas.view.row.PedidoParcelaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PedidoParcelaAdapter extends ClickableListAdapter<PedidoParcela> {
    public PedidoParcelaAdapter(Context context, List<PedidoParcela> objects) {
        super(context, objects);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoParcela item) {
        PedidoParcelaRowView v;
        if (convertView == null) {
            v = PedidoParcelaRowView_.create(getContext());
        } else {
            v = (PedidoParcelaRowView) RowView.cast(convertView);
        }
        v.bindParcela(item, position);
        return v;
    }
}
