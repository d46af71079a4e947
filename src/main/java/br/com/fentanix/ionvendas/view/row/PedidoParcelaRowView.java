/*
 * Row for one installment that shows its position, its due term in days and its amount.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.fentanix.ionvendas.entity.PedidoParcela;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoParcelaRowView extends RowView<PedidoParcela> {
    TextViewIon numParcela;
    TextViewIon vencimento;
    TextViewIon valor;

    public PedidoParcelaRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindParcela(PedidoParcela parcela, int index) {
        super.bind(parcela, index);
        // The index is zero-based, so the first installment, index 0, is shown as 1.
        numParcela.setValue(index+1);
        // The text is built by concatenation and is not localized, e.g. 30 becomes "30 dias".
        vencimento.setText(parcela.getDiasVencimento() + " dias");
        valor.setValue(parcela.getValor());
    }
}
