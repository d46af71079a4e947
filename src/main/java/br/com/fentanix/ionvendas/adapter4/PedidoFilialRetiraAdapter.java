/*
 * Binds each FilialRetiraProduto to a PedidoFilialRetiraRowView row with the alternating
 * selectable background. Whether rows can be selected is decided by the flag handed to the base
 * class.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.PedidoFilialRetiraRowView;
import br.com.fentanix.ionvendas.view.row.PedidoFilialRetiraRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PedidoFilialRetiraAdapter extends FilterableListAdapter<FilialRetiraProduto> {

    public PedidoFilialRetiraAdapter(Context context, List<FilialRetiraProduto> data, boolean selectable) {
        // The selectable flag goes straight to FilterableListAdapter. This class does not read it
        // again.
        super(context, data, selectable);

    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent,
                        FilialRetiraProduto item) {
        PedidoFilialRetiraRowView view;
        if (convertView == null) {
            // New rows come from the row view's create factory, and recycled ones are reused.
            view = PedidoFilialRetiraRowView_.create(getContext());
        } else {
            // A recycled view must be a PedidoFilialRetiraRowView after RowView.cast, or the cast
            // throws.
            view = (PedidoFilialRetiraRowView) RowView.cast(convertView);
        }

        view.bind(item, position);
        // Applied after bind on every call, so a reused row takes the background for its new
        // position.
        ThemeHelper.applyAlternatingSelectableBackground(view, position);
        return view;
    }

}
