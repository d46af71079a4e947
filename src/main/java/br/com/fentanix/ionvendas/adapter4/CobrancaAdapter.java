/*
 * Binds each Cobranca to a CobrancaRowView row. It reuses a recycled row when the list supplies
 * one and gives rows the alternating selectable background by position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.CobrancaRowView;
import br.com.fentanix.ionvendas.view.row.CobrancaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class CobrancaAdapter extends FilterableListAdapter<Cobranca> {


    public CobrancaAdapter(Context context, List<Cobranca> data) {
        super(context, data);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Cobranca item) {
        CobrancaRowView view;
        if (convertView == null) {
            view = CobrancaRowView_.build(getContext());
        } else {
            // RowView.cast adapts the recycled view before the cast, so any view passed back here
            // must be a row this adapter built.
            view = (CobrancaRowView) RowView.cast(convertView);
        }
        view.bind(item, position);
        // The background is set again after every bind because a recycled row may still carry the
        // background of the position it last showed.
        ThemeHelper.applyAlternatingSelectableBackground(view, position);

        return view;
    }

}
