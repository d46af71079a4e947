/*
 * Binds each Vendedor to a SimpleRowView row in a clickable list. Recycled rows are reused, and
 * the background alternates by position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.SimpleRowView;
import br.com.fentanix.ionvendas.view.row.SimpleRowView_;

import java.util.List;

public class VendedorAdapter extends ClickableListAdapter<Vendedor> {

    public VendedorAdapter(Context context, List<Vendedor> data) {
        super(context, data);

    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Vendedor item) {
        SimpleRowView view;
        if (convertView == null) {
            view = SimpleRowView_.create(getContext());
        } else {
            // Casts directly without going through RowView.cast, so the recycled view must already
            // be a SimpleRowView.
            view = (SimpleRowView) convertView;
        }
        view.bind(item, position);
        // Reapplied after each bind so the background matches the row's current position.
        ThemeHelper.applyAlternatingSelectableBackground(view, position);
        return view;
    }
}
