/*
 * Shows a list of LogCatalogMode entries supplied at construction in a clickable list, binding
 * each entry into a LogCatalogModeRowView with highlighting turned off.
 */
package br.com.fentanix.ionvendas.catalog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.system.LogCatalogMode;
import br.com.fentanix.ionvendas.view.row.LogCatalogModeRowView;
import br.com.fentanix.ionvendas.view.row.LogCatalogModeRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;

public class LogCatalogModeAdapter extends ClickableListAdapter<LogCatalogMode> {
    public LogCatalogModeAdapter(Context c, ArrayList<LogCatalogMode> items){
        super(c, items);
    }

    @Override
    public ArrayList<LogCatalogMode> getItems() {
        return (ArrayList<LogCatalogMode>) super.getItems();
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, LogCatalogMode item) {
        LogCatalogModeRowView v;
        // A new row is built only when no recycled view is passed; a recycled one is cast back and
        // rebound to the item and position.
        if (convertView == null) {
            v = LogCatalogModeRowView_.build(getContext());
        } else {
            v = (LogCatalogModeRowView) RowView.cast(convertView);
        }
        v.bind(item, position);
        return v;
    }
}
