/*
 * Row for one payment-plan interest band that shows its initial and final average term and its
 * discount value.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.PlPagVencJuros;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PlPagJurosRowView extends RowView<PlPagVencJuros> {
    TextViewIon prazoInicial;
    TextViewIon prazoFinal;
    TextViewIon percDesc;

    public PlPagJurosRowView(Context context) {
        super(context);
    }

    public void bindJuros (PlPagVencJuros juros, int index) {
        super.bind(juros, index);
        prazoInicial.setValue(juros.getPrazoMedioInicial());
        prazoFinal.setValue(juros.getPrazoMedioFinal());
        // The discount is passed as stored, with no scaling to percent.
        percDesc.setValue(juros.getPercDesc());
    }
}
