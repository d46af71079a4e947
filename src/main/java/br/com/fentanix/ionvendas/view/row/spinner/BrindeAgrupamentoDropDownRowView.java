/*
 * Drop-down row for a gift grouping that shows its code and description, hiding the code view when
 * the grouping has no code.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class BrindeAgrupamentoDropDownRowView extends RowView<BrindeAgrupamento> {

    TextViewIon codeView;

    TextViewIon nameView;

    public BrindeAgrupamentoDropDownRowView(Context context) {
        super(context);
    }

    /**
     * Visibility is set in both branches so that rebinding to a grouping that has a code shows the
     * view again. setValue still receives the code when it is null and hidden.
     */
    public void bindRow(BrindeAgrupamento data, int position) {
        super.bind(data, position);

        if (data.getCodAgrupamento() == null) {
            codeView.setVisibility(View.GONE);
        } else {
            codeView.setVisibility(View.VISIBLE);
        }

        codeView.setValue(data.getCodAgrupamento());
        nameView.setText(data.getDescricao());
    }
}
