/*
 * Shows a product's gift history for a client as HistBrindeInfoRowView rows, starting from an
 * empty list. queryHistory reads HistProdBrinde records through BrindeRules and returns them to
 * the caller without adding them to the adapter.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.entity.HistProdBrinde;
import br.com.fentanix.ionvendas.view.row.HistBrindeInfoRowView;
import br.com.fentanix.ionvendas.view.row.HistBrindeInfoRowView_;

import java.util.ArrayList;
import java.util.List;

public class UltimosBrindesAdapter extends ClickableListAdapter<HistProdBrinde> {

    public UltimosBrindesAdapter(final Context context) {
        super(context, new ArrayList<HistProdBrinde>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, HistProdBrinde histProdBrinde) {

        final HistBrindeInfoRowView rowView;

        if (convertView == null) {
            rowView = HistBrindeInfoRowView_.build(getContext());
        } else {
            rowView = (HistBrindeInfoRowView) convertView;
        }

        // bindBrinde runs on every call, so a recycled row shows the current entry.
        rowView.bindBrinde(histProdBrinde, position);

        return rowView;
    }

    public List<HistProdBrinde> queryHistory(final Integer produtoId, int clienteId) {
        final BrindeRules brindeRules = new BrindeRules();
        try {
            // BrindeRules is disposed in finally in both cases. On any exception the result is
            // null, not an empty list.
            return brindeRules.buscarHistoricoProdBrinde(produtoId, clienteId);
        } catch (final Exception ex) {
            // Em caso de erro, retorna null.
        } finally {
            brindeRules.dispose();
        }
        return null;
    }
}
