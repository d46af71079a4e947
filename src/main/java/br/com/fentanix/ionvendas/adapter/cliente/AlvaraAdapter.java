/*
 * Shows a list of ClienteAlvaraCard items, one AlvaraRowView per row, on top of
 * ClickableListAdapter, with row highlighting turned off.
 */
package br.com.fentanix.ionvendas.adapter.cliente;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ClienteAlvaraCard;
import br.com.fentanix.ionvendas.view.row.AlvaraRowView;
import br.com.fentanix.ionvendas.view.row.AlvaraRowView_;

import java.util.List;

public class AlvaraAdapter extends ClickableListAdapter<ClienteAlvaraCard> {
    public AlvaraAdapter(BaseActivityRoot activity, List<ClienteAlvaraCard> items) {
        super(activity, items);
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            ClienteAlvaraCard item) {
        AlvaraRowView rowView;
        // A null contentView means no row is available for reuse, so a new view is built;
        // otherwise the recycled view is cast and rebound, which requires every recycled view in
        // this list to be an AlvaraRowView.
        if (contentView == null) {
            rowView = AlvaraRowView_.build(getContext());
        } else {
            rowView = (AlvaraRowView) contentView;
        }
        rowView.bind(item, position);

        return rowView;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
