/*
 * Shows one pending-stock entry as a list row: the expected delivery date, the branch and the
 * pending quantity. Values pass unchanged to each widget.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.EstoquePendente;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PrevisaoEntregaRowView extends RowView<EstoquePendente> {

    TextViewIon textViewDataPrev;

    TextViewIon textViewFilial;

    TextViewIon textViewQtdPendente;

    public PrevisaoEntregaRowView(Context context) {
        super(context);
    }

    public void bindItem(EstoquePendente estoquePendente, int position) {
        super.bind(estoquePendente, position);

        // Widgets are filled only after the base bind has received the item and position.
        textViewDataPrev.setValue(estoquePendente.getDtprevisaoent());
        textViewFilial.setValue(estoquePendente.getCodfilial());
        textViewQtdPendente.setValue(estoquePendente.getQtpendente());
    }
}
