/*
 * Adapts ListAlertView alert items to clickable list rows. It builds a ListAlertViewRowView when
 * there is no view to recycle and otherwise rebinds the recycled one to the item at the given
 * position.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.ListAlertView;
import br.com.fentanix.ionvendas.view.row.ListAlertViewRowView;
import br.com.fentanix.ionvendas.view.row.ListAlertViewRowView_;

import java.util.List;

public class ListAlertAdapter extends ClickableListAdapter<ListAlertView.AlertItem> {
    public ListAlertAdapter(BaseActivityRoot activityRoot, List<ListAlertView.AlertItem> items) {
        super(activityRoot, items);
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, ListAlertView.AlertItem data) {
        ListAlertViewRowView rowView;
        if (view == null) {
            rowView = ListAlertViewRowView_.build(getContext());
        } else {
            // The cast is direct, so any view handed back by the list must be a row this adapter
            // created.
            rowView = (ListAlertViewRowView) view;
        }
        rowView.bind(data, position);
        return rowView;
    }
}
