/*
 * Shows stock entries as clickable rows, building a DetalhesEstoqueRowView for new rows and
 * rebinding recycled ones.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.view.row.DetalhesEstoqueRowView;
import br.com.fentanix.ionvendas.view.row.DetalhesEstoqueRowView_;

import java.util.List;

public class EstoqueAdapter extends ClickableListAdapter<Estoque> {

    public EstoqueAdapter(BaseActivityRoot context, List<Estoque> items) {
        super(context, items);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Estoque item) {
        DetalhesEstoqueRowView rowView;

        if(convertView == null) {
            rowView = DetalhesEstoqueRowView_.build(getContext());
        } else {
            // The cast relies on this adapter having a single row type, so every recycled view it
            // receives is a DetalhesEstoqueRowView.
            rowView = (DetalhesEstoqueRowView) convertView;
        }

        rowView.bind(item, position);

        return rowView;
    }
}
