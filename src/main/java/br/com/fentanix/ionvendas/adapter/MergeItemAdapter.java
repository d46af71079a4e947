/*
 * Shows MergeItem entries as list rows. A recycled row is reused and a new one is built only when
 * none is passed. Each row is then bound to its item and position.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.MergeItemRowView;
import br.com.fentanix.ionvendas.view.row.MergeItemRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class MergeItemAdapter extends ItemListAdapter<MergeItem> {

    public MergeItemAdapter(Context context, List<MergeItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MergeItemRowView rowView = convertView == null ? MergeItemRowView_.build(getContext()) : (MergeItemRowView) convertView;
        rowView.bind(getItem(position), position);
        // Reapplied on every call because a recycled row may still carry the shade chosen for its
        // previous position.
        ThemeHelper.applyAlternatingBackground(rowView, position);
        return rowView;
    }
}
