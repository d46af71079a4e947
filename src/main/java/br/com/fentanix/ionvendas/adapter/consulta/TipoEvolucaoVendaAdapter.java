/*
 * Offers every EvolucaoVendasClienteView.ChartType value, in declaration order, as a list that
 * reports its rows as not clickable. Both the selected row and the drop-down items use
 * TipoEvolucaoVendaRowView, each bound by its chart type and position.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.EvolucaoVendasClienteView;
import br.com.fentanix.ionvendas.view.row.TipoEvolucaoVendaRowView;
import br.com.fentanix.ionvendas.view.row.TipoEvolucaoVendaRowView_;

import java.util.Arrays;

public class TipoEvolucaoVendaAdapter extends ClickableListAdapter<EvolucaoVendasClienteView.ChartType> {

    public TipoEvolucaoVendaAdapter(Context context) {
        super(context, Arrays.asList(EvolucaoVendasClienteView.ChartType.values()));
    }

    /**
     * Uses the same row view as createRowView, so the drop-down items look like the selected item.
     */
    @Override
    public View getCustomDropDownView(int position, View convertView, ViewGroup parent, EvolucaoVendasClienteView.ChartType type) {
        TipoEvolucaoVendaRowView view;
        if (convertView == null) {
            view = TipoEvolucaoVendaRowView_.build(getContext());
        }
        else {
            // The recycled view is cast directly, so convertView must be a
            // TipoEvolucaoVendaRowView created by this adapter.
            view = (TipoEvolucaoVendaRowView) convertView;
        }

        view.bindItem(type, position);
        return view;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, EvolucaoVendasClienteView.ChartType item) {
        TipoEvolucaoVendaRowView view;
        if (convertView == null) {
            view = TipoEvolucaoVendaRowView_.build(getContext());
        }
        else {
            // Same direct cast as in the drop-down view; a view of any other type would fail here.
            view = (TipoEvolucaoVendaRowView) convertView;
        }

        view.bindItem(item, position);
        return view;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }
}
