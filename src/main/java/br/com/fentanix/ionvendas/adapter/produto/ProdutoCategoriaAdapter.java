/*
 * Renders ProdutoCategoria entries as simple rows, recycling offered views, with checking always
 * disabled and each background picked from the row position.
 */
package br.com.fentanix.ionvendas.adapter.produto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class ProdutoCategoriaAdapter extends SelectableAdapter<ProdutoCategoria> {

    public ProdutoCategoriaAdapter(Context context, List<ProdutoCategoria> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, ProdutoCategoria item) {
        SimpleListViewRowView row = null;
        // Without a view to reuse a fresh row is created; otherwise the offered view is cast back
        // to the row type.
        if (convertView == null) {
            row = SimpleListViewRowView_.create(getContext());
        } else {
            row = RowView.<SimpleListViewRowView>cast(convertView);
        }
        // Reset on every bind so a recycled row cannot keep a checkable state from a previous use.
        row.setCheckable(false);
        row.bind(item, position);
        // Applied last, so the background matches the row's current position rather than its
        // previous one.
        ThemeHelper.applyAlternatingSelectableBackground(row, position);
        return row;
    }
}
