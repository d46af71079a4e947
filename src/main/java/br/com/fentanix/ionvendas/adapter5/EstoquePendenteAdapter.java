/*
 * Shows a list of EstoquePendente entries with one PrevisaoEntregaRowView per item.
 * ClickableListAdapter receives the activity and the list, and calls createRowView for each
 * visible position.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.EstoquePendente;
import br.com.fentanix.ionvendas.view.row.PrevisaoEntregaRowView;
import br.com.fentanix.ionvendas.view.row.PrevisaoEntregaRowView_;

import java.util.List;

public class EstoquePendenteAdapter extends ClickableListAdapter<EstoquePendente> {
    public EstoquePendenteAdapter(final BaseActivityRoot activity, final List<EstoquePendente> estoquePendentes) {
        super(activity, estoquePendentes);
    }
    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, EstoquePendente estoquePendente) {
        final PrevisaoEntregaRowView rowView;

        // Verifica se devemos inflar uma nova linha.
        if (convertView == null) {
            rowView = PrevisaoEntregaRowView_.build(getContext());
        } else {
            // A recycled row is reused as it is. The direct cast holds because this adapter only
            // builds PrevisaoEntregaRowView rows.
            rowView = (PrevisaoEntregaRowView) convertView;
        }

        // Binding runs for both new and recycled rows, so a reused view never keeps the previous
        // item.
        rowView.bindItem(estoquePendente, position);

        return rowView;
    }
}
