/*
 * Shows a TipoEntrega in a drop-down row by its description only.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class TipoEntregaDropDownRowView
        extends RowView<TipoEntrega> {

    TextViewIon textViewCode;
    TextViewIon textViewDescription;

    public TipoEntregaDropDownRowView(Context context) {
        super(context);
    }

    /**
     * tipoEntrega must not be null. The code view is hidden on every bind and never given text, so
     * only getDescricao shows.
     */
    public void bindTipoEntrega(TipoEntrega tipoEntrega, int index) {
        super.bind(tipoEntrega, index);

        textViewCode.setVisibility(View.GONE);

        textViewDescription.setText(tipoEntrega.getDescricao());

    }
}
