/*
 * Row showing one returned-order item: product code and description, packaging code, quantity and
 * returned value. Its fields stay null until PedidoDevolucaoItemRowView_ looks them up after
 * inflating the layout, so bind needs an inflated row.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoDevolucaoItemRowView extends RowView<PedidoDevolucaoItem> {

    public PedidoDevolucaoItemRowView(Context context) {
        super(context);
    }

    TextViewIon productText;

    TextViewIon packagingText;

    TextViewIon quantityText;

    TextViewIon returnValueText;

    @Override
    public void bind(PedidoDevolucaoItem item, int index) {
        super.bind(item, index);

        // The product line is the code as formatted by TextFormatter.integerFormat, then one
        // space, then the product description.
        productText.setText(TextFormatter.integerFormat.format(item.getCodProd()) + " " + item.getDescricaoProd());
        packagingText.setValue(item.getCodEmbalagem());
        quantityText.setValue(item.getQt());
        returnValueText.setValue(item.getVlDevolucao());
    }

    /**
     * The AttributeSet constructors let the row also be declared in an XML layout.
     */
    public PedidoDevolucaoItemRowView(Context context, AttributeSet set) {
        super(context, set);
    }

    public PedidoDevolucaoItemRowView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

}
