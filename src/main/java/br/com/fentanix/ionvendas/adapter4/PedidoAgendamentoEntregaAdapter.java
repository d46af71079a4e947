/*
 * Adapts PedidoAgendamentoEntrega entries to rows in a filterable list. It reuses a recycled view
 * through RowView.cast when one is given and otherwise builds a new AgendamentoEntregaRowView.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;
import br.com.fentanix.ionvendas.view.row.AgendamentoEntregaRowView;
import br.com.fentanix.ionvendas.view.row.AgendamentoEntregaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PedidoAgendamentoEntregaAdapter extends FilterableListAdapter<PedidoAgendamentoEntrega> {

    public PedidoAgendamentoEntregaAdapter(Context context, List<PedidoAgendamentoEntrega> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent, PedidoAgendamentoEntrega data) {
        AgendamentoEntregaRowView rowView;
        if (view == null) {
            rowView = AgendamentoEntregaRowView_.build(getContext());
        } else {
            rowView = (AgendamentoEntregaRowView) RowView.cast(view);
        }
        // Binding runs on both paths, so a reused row is refilled with the entry at this position.
        rowView.bind(data, position);
        return rowView;
    }
}
