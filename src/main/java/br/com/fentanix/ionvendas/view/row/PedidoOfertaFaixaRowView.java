/*
 * Row for one offer tier that shows its number, the threshold in a format picked by offer type,
 * and its discount as a percentage.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaFaixa;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoOfertaFaixaRowView extends RowView<OfertaFaixa> {
    TextViewIon numeroFaixa;
    TextViewIon valor;
    TextViewIon percDesc;

    public PedidoOfertaFaixaRowView(Context context) {
        super(context);
    }

    public void bindFaixa(OfertaFaixa faixa, int index) {
        super.bind(faixa, index);
        numeroFaixa.setValue(faixa.getNumeroFaixa());
        // VALOR tiers show the threshold as currency; every other type shows it as a whole number.
        if (faixa.getTipoOferta() == Oferta.TipoOferta.VALOR) {
            valor.setFormat(TextFormatter.FormatType.CurrencyCustom);
        } else {
            valor.setFormat(TextFormatter.FormatType.Integer);
        }
        valor.setValue(faixa.getMin());
        // The stored fraction is scaled to percent, e.g. 0.05 becomes 5.0.
        percDesc.setValue(faixa.getPercDesc() * 100.0);
    }
}
