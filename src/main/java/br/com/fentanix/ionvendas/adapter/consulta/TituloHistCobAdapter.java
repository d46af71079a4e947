/*
 * Lists ClienteTituloHistCob records as ItemTituloHistCobRowView rows in a filterable list that
 * can be shown in a PinnedSectionListView.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.ClienteTituloHistCob;
import br.com.fentanix.ionvendas.view.row.ItemTituloHistCobRowView;
import br.com.fentanix.ionvendas.view.row.ItemTituloHistCobRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.List;

public class TituloHistCobAdapter extends FilterableListAdapter<ClienteTituloHistCob>
        implements PinnedSectionListView.PinnedSectionListAdapter {

    public TituloHistCobAdapter(Context context, List<ClienteTituloHistCob> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View contentView, ViewGroup parent,
            ClienteTituloHistCob item) {
        ItemTituloHistCobRowView rowView = null;
        // A new row is built when nothing can be recycled; otherwise the recycled view is cast
        // back and rebound, so every view recycled here must be an ItemTituloHistCobRowView.
        if (contentView == null) {
            rowView = ItemTituloHistCobRowView_.create(getContext());
        } else {
            rowView = (ItemTituloHistCobRowView) RowView.cast(contentView);
        }
        rowView.bind(item, position);

        return rowView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Pins only view type 1; this class declares no view types itself, so pinning depends on
        // the type the base class reports for each row.
        return viewType == 1;
    }
}
