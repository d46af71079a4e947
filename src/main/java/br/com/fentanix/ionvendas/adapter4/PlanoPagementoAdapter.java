/*
 * Shows payment plans in a filterable list. Each row is created or reused as a
 * PlanoPagementoRowView, bound to its plan and position, and then given an alternating selectable
 * background based on that position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.PlanoPagementoRowView;
import br.com.fentanix.ionvendas.view.row.PlanoPagementoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PlanoPagementoAdapter extends FilterableListAdapter<Plpag> {
    public PlanoPagementoAdapter(Context context, List<Plpag> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent, Plpag data) {
        PlanoPagementoRowView rowView;
        if (view == null) {
            rowView = PlanoPagementoRowView_.createAndInflate(getContext());
        } else {
            rowView = (PlanoPagementoRowView) RowView.cast(view);
        }
        rowView.bind(data, position);
        // Reapplied on every call so that a recycled row takes the shading of its new position.
        // The selectable variant is used here, unlike the summary and promotion adapters.
        ThemeHelper.applyAlternatingSelectableBackground(rowView, position);
        return rowView;
    }
}
