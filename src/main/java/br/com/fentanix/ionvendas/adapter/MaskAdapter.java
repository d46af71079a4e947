/*
 * Builds checkable rows for Mask items. It reuses a recycled MaskItemRowView when one is passed,
 * builds a new one otherwise, and binds the item with its position.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.view.row.MaskItemRowView;
import br.com.fentanix.ionvendas.view.row.MaskItemRowView_;

import java.util.List;

public class MaskAdapter extends SelectableAdapter<Mask> {

    public MaskAdapter(Context context, List<Mask> objects) {
        super(context, objects, false);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Mask item) {
        MaskItemRowView maskRow;
        if (convertView == null) {
            maskRow = MaskItemRowView_.build(getContext());
        } else {
            maskRow = (MaskItemRowView) convertView;
        }

        maskRow.bind(item, position);
        // Checkability is set on every bind, so a recycled row is checkable whatever its earlier
        // state.
        maskRow.setCheckable(true);

        return maskRow;
    }
}
