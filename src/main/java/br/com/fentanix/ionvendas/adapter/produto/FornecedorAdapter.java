/*
 * Renders a list of Fornecedor entries as simple rows that show a checkable state only when the
 * adapter is in multi-select mode. Each row's background is chosen from its position, and rows are
 * recycled when a view is offered.
 */
package br.com.fentanix.ionvendas.adapter.produto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class FornecedorAdapter extends SelectableAdapter<Fornecedor> {

    public FornecedorAdapter(Context context, List<Fornecedor> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Fornecedor item) {
        SimpleListViewRowView row = null;
        // A new row is created only when there is no view to reuse; a recycled one is cast back to
        // the row type.
        if(convertView == null){
            row = SimpleListViewRowView_.create(getContext());
        } else {
            row = RowView.<SimpleListViewRowView>cast(convertView);
        }
        // Set on every bind, not only at creation, so a recycled row always matches the current
        // multi-select mode.
        row.setCheckable(isMultiSelect());
        row.bind(item, position);
        // Applied after binding; the background depends on the row position.
        ThemeHelper.applyAlternatingSelectableBackground(row, position);
        return row;
    }
}
