/*
 * Drop-down row for a TipoVenda. bindTipoVenda records the item through RowView.bind, then shows
 * getCondVenda in the code view and the description beside it.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class TipoVendaDropDownRowView extends RowView<TipoVenda> {

    /**
     * Assigned by TipoVendaDropDownRowView_ after inflation, and null before that.
     */
    TextViewIon textViewCode;

    TextViewIon textViewDescription;

    public TipoVendaDropDownRowView(Context context) {
        super(context);
    }

    public void bindTipoVenda(TipoVenda tipoVenda, int position) {
        super.bind(tipoVenda, position);

        textViewCode.setValue(tipoVenda.getCondVenda());
        textViewDescription.setText(tipoVenda.getDescricao());

    }
}
