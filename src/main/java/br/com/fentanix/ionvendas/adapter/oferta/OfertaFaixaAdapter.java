/*
 * Shows a fixed list of OfertaFaixa items, given at construction, in clickable rows. createRowView
 * reuses a recycled PedidoOfertaFaixaRowView when there is one, or creates a new one, and binds
 * the item with its position through bindFaixa.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.oferta.OfertaFaixa;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.row.PedidoOfertaFaixaRowView;
import br.com.fentanix.ionvendas.view.row.PedidoOfertaFaixaRowView_;

import java.util.List;

public class OfertaFaixaAdapter extends ClickableListAdapter<OfertaFaixa>
{
    public OfertaFaixaAdapter(BaseActivityRoot activityRoot, List<OfertaFaixa> items)
    {
        super(activityRoot, items);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, OfertaFaixa item)
    {
        PedidoOfertaFaixaRowView row = null;

        // The recycled view is cast without a check, so this relies on the list only returning
        // rows this adapter created.
        if (convertView == null)
            row = PedidoOfertaFaixaRowView_.create(getContext());
        else
            row = (PedidoOfertaFaixaRowView) convertView;

        row.bindFaixa(item, position);

        return row;
    }
}
