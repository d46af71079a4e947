/*
 * Shows plain strings, one per row, in a clickable list. createRowView builds or reuses a row and
 * binds it with the string and its position.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.row.ClienteConsumidorFinaltemRowView;
import br.com.fentanix.ionvendas.view.row.ClienteConsumidorFinaltemRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class ClienteConsumidorFinalItemAdapter extends ClickableListAdapter<String> {

    public ClienteConsumidorFinalItemAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, String item) {
        ClienteConsumidorFinaltemRowView rowView;
        // A row is created only when there is no recycled view; a recycled one is cast back
        // through RowView.cast and rebound with the new item.
        if (convertView == null) {
            rowView = ClienteConsumidorFinaltemRowView_.build(getContext());
        } else {
            rowView = (ClienteConsumidorFinaltemRowView) RowView.cast(convertView);
        }

        rowView.bindItem(item, position);

        return rowView;
    }
}
