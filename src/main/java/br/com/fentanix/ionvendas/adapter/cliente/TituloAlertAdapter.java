/*
 * Shows ClienteTitulo records in an alert list, reusing the TituloItemEntry wrapper from
 * TituloAdapter so that ItemTituloAlertRowView can bind them, and shades rows alternately by
 * position.
 */
package br.com.fentanix.ionvendas.adapter.cliente;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.ItemTituloAlertRowView;
import br.com.fentanix.ionvendas.view.row.ItemTituloAlertRowView_;

import java.util.List;

public class TituloAlertAdapter extends ClickableListAdapter<ClienteTitulo> {
    public TituloAlertAdapter(Context context, List<ClienteTitulo> items) {
        super(context, items);
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            ClienteTitulo item) {
        ItemTituloAlertRowView rowView;
        if (contentView != null) {
            rowView = (ItemTituloAlertRowView) contentView;
        } else {
            rowView = ItemTituloAlertRowView_.create(getContext());
        }

        // Each bind wraps the title in a new TituloItemEntry; the background is reapplied for
        // every position because a recycled row may carry the shading of the position it last
        // showed.
        rowView.bind(new TituloAdapter.TituloItemEntry(item), position);
        ThemeHelper.applyAlternatingBackground(rowView, position);

        return rowView;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
