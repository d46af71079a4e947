/*
 * Shows each PedidoItem as a PedidoItemFotoObrigatoriaRowView row in a clickable list. Rows are
 * reused when recycled, and the base class's highlight option is switched off.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.row.PedidoItemFotoObrigatoriaRowView;
import br.com.fentanix.ionvendas.view.row.PedidoItemFotoObrigatoriaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PedidoItemFotoObrigatoriaAdapter extends ClickableListAdapter<PedidoItem> {
    public PedidoItemFotoObrigatoriaAdapter(Context context, List<PedidoItem> data) {
        super(context, data);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoItem item) {
        PedidoItemFotoObrigatoriaRowView view;
        if (convertView == null) {
            view = PedidoItemFotoObrigatoriaRowView_.create(getContext());
        } else {
            // The recycled view passes through RowView.cast, then must be this row type for the
            // cast to succeed.
            view = (PedidoItemFotoObrigatoriaRowView) RowView.cast(convertView);
        }

        // The row is rebound on every call, so a reused row shows only the item at its new
        // position.
        view.bind(item, position);
        return view;
    }

    /**
     * Returns false for every row, opting this adapter out of the highlight that
     * ClickableListAdapter checks through this method.
     */
    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
