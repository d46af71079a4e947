/*
 * Summarises one order item: product and packaging as their toString text, the quantity, and the
 * sale price. The quantity is shown either as raw units or as packages, depending on a UiConfig
 * flag read on every bind. bind expects the four text fields to be assigned already.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoItemResumoRowView extends RowView<PedidoItem> {

    TextViewIon produto;

    TextViewIon quantidade;

    TextViewIon precoVenda;

    TextViewIon embalagem;

    public PedidoItemResumoRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(PedidoItem item, int position) {
        super.bind(item, position);

        // Product and packaging rely on their own toString for the shown text.
        produto.setText(item.getProduto().toString());
        embalagem.setText(item.getEmbalagem().toString());

        // With the flag on, the quantity is divided by the packaging's unit count: 24 units with
        // qtunit 12 shows 2.0, and 30 shows 2.5. With it off, 24 shows as 24. The divisor is a
        // double, so a qtunit of 0 gives Infinity, or NaN for 0 units, rather than an exception.
        quantidade.setValue(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM).booleanValue() ?
                item.getApresentacao().getQuantidade() / item.getEmbalagem().getQtunit().doubleValue() : item.getApresentacao().getQuantidade());

        precoVenda.setValue(item.getApresentacao().getPrecoVenda());
    }

}
