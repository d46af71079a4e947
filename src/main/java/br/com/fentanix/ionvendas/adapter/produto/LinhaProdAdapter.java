/*
 * Renders LinhaProd entries as simple rows, recycling views when offered, with checking always
 * disabled and each background chosen from the row position.
 */
package br.com.fentanix.ionvendas.adapter.produto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class LinhaProdAdapter extends SelectableAdapter<LinhaProd> {

    public LinhaProdAdapter(Context context, List<LinhaProd> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, LinhaProd item) {
        SimpleListViewRowView row = null;
        // Builds a new row only when no view is offered; otherwise the recycled view is cast with
        // RowView.cast.
        if (convertView == null) {
            row = SimpleListViewRowView_.create(getContext());
        } else {
            row = RowView.<SimpleListViewRowView>cast(convertView);
        }
        // Forced off on every bind, so even a recycled row never shows a checkable state here.
        row.setCheckable(false);
        row.bind(item, position);
        // Called after bind, so the background follows the position the row now occupies.
        ThemeHelper.applyAlternatingSelectableBackground(row, position);
        return row;
    }
}
