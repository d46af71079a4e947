/*
 * Shows order items as clickable summary rows. Each row is bound to its item and position and is
 * then given an alternating background chosen by that position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.PedidoItemResumoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoItemResumoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PedidoItemResumoAdapter extends ClickableListAdapter<PedidoItem> {
    public PedidoItemResumoAdapter(Context context, List<PedidoItem> items) {
        super(context, items);
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, PedidoItem data) {
        PedidoItemResumoRowView rowView;
        if (view == null) {
            rowView = PedidoItemResumoRowView_.create(getContext());
        } else {
            // A recycled view goes through RowView.cast instead of a direct cast, as in the other
            // summary adapters.
            rowView = (PedidoItemResumoRowView) RowView.cast(view);
        }
        rowView.bind(data, position);
        // Applied on every call and not only on creation, because a recycled row can land at a
        // position of the other parity.
        ThemeHelper.applyAlternatingBackground(rowView, position);
        return rowView;
    }
}
