/*
 * Compact row for a TipoVenda. bindTipoVenda passes the item to RowView.bind, then writes
 * getCondVenda into the code view and the description into the name view through the getters.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class TipoVendaSimpleRowView extends RowView<TipoVenda> {

    /**
     * Set by TipoVendaSimpleRowView_ once its layout is inflated.
     */
    TextViewIon textViewCode;

    TextViewIon textViewName;

    public TipoVendaSimpleRowView(Context context) {
        super(context);
    }

    public void bindTipoVenda(TipoVenda tipoVenda, int position) {
        super.bind(tipoVenda, position);
        getTextViewCode().setValue(tipoVenda.getCondVenda());
        getTextViewName().setText(tipoVenda.getDescricao());
    }

    public TextViewIon getTextViewCode() {
        return textViewCode;
    }

    public TextViewIon getTextViewName() {
        return textViewName;
    }
}
