/*
 * Shows product pricing entries as clickable rows, creating a PrecificacaoRowView when no recycled
 * view is given and otherwise rebinding the recycled one.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.view.row.PrecificacaoRowView;
import br.com.fentanix.ionvendas.view.row.PrecificacaoRowView_;

import java.util.List;

public class PrecificacaoAdapter extends ClickableListAdapter<ProdutoPrecificacao> {

    public PrecificacaoAdapter(BaseActivityRoot context, List<ProdutoPrecificacao> items) {
        super(context, items);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ProdutoPrecificacao item) {
        PrecificacaoRowView rowView;

        if(convertView == null) {
            rowView = PrecificacaoRowView_.build(getContext());
        } else {
            // The cast relies on this adapter having a single row type, so every recycled view it
            // receives is a PrecificacaoRowView.
            rowView = (PrecificacaoRowView) convertView;
        }

        rowView.bindItem(item, position);

        return rowView;
    }

}
