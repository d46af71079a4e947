/*
 * Binds each PedidoGrupoAgendamentoEntrega to a GrupoAgendamentoEntregaRowView row, reusing
 * recycled rows. Unlike several sibling adapters, it applies no alternating background.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoGrupoAgendamentoEntrega;
import br.com.fentanix.ionvendas.view.row.GrupoAgendamentoEntregaRowView;
import br.com.fentanix.ionvendas.view.row.GrupoAgendamentoEntregaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class GrupoAgendamentoEntregaAdapter extends FilterableListAdapter<PedidoGrupoAgendamentoEntrega> {

    public GrupoAgendamentoEntregaAdapter(Context context, List<PedidoGrupoAgendamentoEntrega> data) {
        super(context, data);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, PedidoGrupoAgendamentoEntrega item) {
        GrupoAgendamentoEntregaRowView view;

        if (convertView == null) {
            view = GrupoAgendamentoEntregaRowView_.build(getContext());
        } else {
            // A recycled view goes through RowView.cast before the cast, so it must come from a
            // row this adapter created earlier.
            view = (GrupoAgendamentoEntregaRowView) RowView.cast(convertView);
        }

        // bindEntrega, not a plain bind, fills the row. Its position argument is the list index
        // handed in by the base adapter.
        view.bindEntrega(item, position);

        return view;

    }

}
