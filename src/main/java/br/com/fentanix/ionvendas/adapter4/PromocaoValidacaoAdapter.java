/*
 * Shows promotion validation results as rows with alternating backgrounds and switches off the
 * base adapter's highlight. Recycled views are reused through RowView.cast.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PromocaoValidacao;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.promocao.PromocaoValidacaoRowView;
import br.com.fentanix.ionvendas.view.row.promocao.PromocaoValidacaoRowView_;

import java.util.List;

public class PromocaoValidacaoAdapter extends ClickableListAdapter<PromocaoValidacao> {
    public PromocaoValidacaoAdapter(Context context, List<PromocaoValidacao> items) {
        super(context, items);
    }

    @Override
    public boolean isHighlightEnabled() {
        // Returning false opts this list out of the highlight that the clickable base adapter
        // checks for.
        return false;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, PromocaoValidacao data) {
        PromocaoValidacaoRowView rowView;
        if (view == null) {
            rowView = PromocaoValidacaoRowView_.create(getContext());
        } else {
            rowView = (PromocaoValidacaoRowView) RowView.cast(view);
        }
        // Filled through bindRow with the result and its position.
        rowView.bindRow(data, position);
        // Set on every call, so a row reused at another position gets the matching shade.
        ThemeHelper.applyAlternatingBackground(rowView, position);
        return rowView;
    }
}
