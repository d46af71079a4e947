/*
 * Renders ProdutoMarca entries as simple rows, recycling offered views, with checking always off
 * and each background chosen from the row position.
 */
package br.com.fentanix.ionvendas.adapter.produto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class ProdutoMarcaAdapter extends SelectableAdapter<ProdutoMarca> {

    public ProdutoMarcaAdapter(Context context, List<ProdutoMarca> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, ProdutoMarca item) {
        SimpleListViewRowView row = null;
        // A new row is created only when convertView is null; otherwise the view is reused through
        // RowView.cast.
        if (convertView == null) {
            row = SimpleListViewRowView_.create(getContext());
        } else {
            row = RowView.<SimpleListViewRowView>cast(convertView);
        }
        // Disabled on every bind, so recycled rows never carry over a checkable state.
        row.setCheckable(false);
        row.bind(item, position);
        // Applied after binding so the background follows the current position.
        ThemeHelper.applyAlternatingSelectableBackground(row, position);
        return row;
    }
}
