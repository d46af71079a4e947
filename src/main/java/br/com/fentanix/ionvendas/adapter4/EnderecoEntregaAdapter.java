/*
 * Binds each ClienteEndereco to an EnderecoEntregaRowView row. It reuses recycled rows and applies
 * the alternating selectable background for the row's position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.EnderecoEntregaRowView;
import br.com.fentanix.ionvendas.view.row.EnderecoEntregaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class EnderecoEntregaAdapter extends FilterableListAdapter<ClienteEndereco> {
    public EnderecoEntregaAdapter(Context context, List<ClienteEndereco> data) {
        super(context, data);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, ClienteEndereco item) {
        EnderecoEntregaRowView v;

        if (convertView == null) {
            // A row is built only when the list has none to recycle. Otherwise the existing one is
            // rebound, which keeps inflation to the visible rows.
            v = EnderecoEntregaRowView_.build(getContext());
        } else {
            v = (EnderecoEntregaRowView) RowView.cast(convertView);
        }

        v.bind(item, position);
        // Styling comes after bind and depends only on position, so a reused row gets the
        // background that matches its new place in the list.
        ThemeHelper.applyAlternatingSelectableBackground(v, position);

        return v;
    }
}
