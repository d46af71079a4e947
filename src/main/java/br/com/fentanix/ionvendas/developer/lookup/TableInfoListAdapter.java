/*
 * Shows a given list of TableInfo items in a filterable list. Each item appears as a
 * TableInfoRowView whose check box is shown or hidden by the checkable flag passed at
 * construction.
 */
package br.com.fentanix.ionvendas.developer.lookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.developer.adapter.row.TableInfoRowView;
import br.com.fentanix.ionvendas.developer.adapter.row.TableInfoRowView_;
import br.com.fentanix.ionvendas.entity.system.TableInfo;

import java.util.List;

public class TableInfoListAdapter extends FilterableListAdapter<TableInfo> {

    private boolean checkable;

    public TableInfoListAdapter(Context context, List<TableInfo> items, boolean checkable) {
        super(context, items);
        this.checkable = checkable;
    }

    @Override
    public View createItemView(int position, View currentView, ViewGroup parentView, TableInfo item) {
        TableInfoRowView rowView;
        if ( currentView == null ) {
            rowView = TableInfoRowView_.build(getContext());
        } else {
            rowView = (TableInfoRowView) currentView;
        }
        rowView.bind(item, position, checkable);
        return rowView;
    }
}
