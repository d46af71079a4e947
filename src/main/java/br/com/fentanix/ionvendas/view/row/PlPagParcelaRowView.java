/*
 * Shows one installment option of a payment plan: the number of installments and the minimum value
 * that applies to it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.PlPagParcela;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PlPagParcelaRowView extends RowView<PlPagParcela> {

    TextViewIon parcelasView;

    TextViewIon valorMinimoView;

    public PlPagParcelaRowView(Context context) {
        super(context);
    }

    public void bind(PlPagParcela parcela, int pos) {
        super.bind(parcela, pos);
        parcelasView.setValue(parcela.getParcelas());
        // A minimum of zero or less counts as none, so a dash is shown instead of a number.
        if (parcela != null && parcela.getValorMinimo() > 0) {
            valorMinimoView.setValue(parcela.getValorMinimo());
        } else {
            valorMinimoView.setText("---");
        }
    }
}
