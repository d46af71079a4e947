/*
 * Shows the items of a promotion validation as rows with alternating backgrounds and switches off
 * the base adapter's highlight, in the same way as PromocaoValidacaoAdapter.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PromocaoValidacaoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.promocao.PromocaoValidacaoItemRowView;
import br.com.fentanix.ionvendas.view.row.promocao.PromocaoValidacaoItemRowView_;

import java.util.List;

public class PromocaoValidacaoItemAdapter extends ClickableListAdapter<PromocaoValidacaoItem> {
    public PromocaoValidacaoItemAdapter(Context context, List<PromocaoValidacaoItem> items) {
        super(context, items);
    }

    @Override
    public boolean isHighlightEnabled() {
        // Returning false opts this list out of the highlight that the clickable base adapter
        // checks for.
        return false;
    }


    @Override
    public View createRowView(int position, View view, ViewGroup parent, PromocaoValidacaoItem data) {
        PromocaoValidacaoItemRowView rowView;
        if (view == null) {
            rowView = PromocaoValidacaoItemRowView_.create(getContext());
        } else {
            rowView = (PromocaoValidacaoItemRowView) RowView.cast(view);
        }
        // Filled through bindRow with the item and its position.
        rowView.bindRow(data, position);
        // Set on every call, so a recycled row moved to another position gets the shade that fits
        // its new parity.
        ThemeHelper.applyAlternatingBackground(rowView, position);
        return rowView;
    }
}
