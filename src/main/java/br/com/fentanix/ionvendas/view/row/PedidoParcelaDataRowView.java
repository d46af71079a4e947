/*
 * Row that shows one installment date and its amount, both taken as stored from a
 * PedidoParcelaData.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoParcelaDataRowView extends RowView<PedidoParcelaData> {
    TextViewIon data;
    TextViewIon valor;

    public PedidoParcelaDataRowView(Context context) {
        super(context);
    }

    /**
     * Both fields must already hold their views, so the row has to be inflated before it is bound.
     */
    public void bindData(PedidoParcelaData parcelaData, int index) {
        super.bind(parcelaData, index);
        data.setValue(parcelaData.getData());
        valor.setValue(parcelaData.getValor());
    }
}
