/*
 * Lists TabPreco entries as PrecoPorRegiaoRowView rows. ClickableListAdapter keeps the activity
 * and the list, and calls createRowView for each visible position.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.ionvendas.view.row.PrecoPorRegiaoRowView;
import br.com.fentanix.ionvendas.view.row.PrecoPorRegiaoRowView_;

import java.util.List;

public class PrecoPorRegiaoAdapter extends ClickableListAdapter<TabPreco> {

    public PrecoPorRegiaoAdapter(final BaseActivityRoot activity, final List<TabPreco> tabPrecos) {
        super(activity, tabPrecos);
    }
    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, TabPreco tabPreco) {
        final PrecoPorRegiaoRowView rowView;

        // Verifica se devemos inflar uma nova linha.
        if (convertView == null) {
            rowView = PrecoPorRegiaoRowView_.build(getContext());
        } else {
            // Reused rows are cast straight to PrecoPorRegiaoRowView, which is the only row type
            // this adapter builds.
            rowView = (PrecoPorRegiaoRowView) convertView;
        }

        // Each call rebinds the price table and its position, so a recycled row never keeps old
        // values.
        rowView.bindItem(tabPreco, position);

        return rowView;

    }
}
