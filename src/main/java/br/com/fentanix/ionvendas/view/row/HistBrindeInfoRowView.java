/*
 * Row for one gift-history entry: order number, date and quantity, each handed to
 * TextViewIon.setValue as a raw value rather than pre-formatted text.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.HistProdBrinde;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class HistBrindeInfoRowView
        extends RowView<HistProdBrinde> {
    TextViewIon texViewNumeroPedido;
    TextViewIon texViewData;
    TextViewIon textViewQtde;

    public HistBrindeInfoRowView(Context context) {
        super(context);
    }

    public void bindBrinde(HistProdBrinde brinde, int position){
        super.bind(brinde, position);

        texViewNumeroPedido.setValue(brinde.getNumeroPedido());
        texViewData.setValue(brinde.getData());
        textViewQtde.setValue(brinde.getQtde());

    }
}
