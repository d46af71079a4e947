/*
 * Shows a region number and its selling price from a price table entry in one list row, handing
 * each value straight to its widget.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PrecoPorRegiaoRowView extends RowView<TabPreco> {

    TextViewIon textNumRegiao;

    TextViewIon textViewPrecoVenda;

    public PrecoPorRegiaoRowView(Context context) {
        super(context);
    }

    public void bindItem(TabPreco precoNumRegiao, int position) {
        super.bind(precoNumRegiao, position);

        textNumRegiao.setValue(precoNumRegiao.getNumRegiao());
        textViewPrecoVenda.setValue(precoNumRegiao.getPVenda());
    }
}
