/*
 * Shows an order item's product description, numeric product code and packaging code in three text
 * views assigned by PedidoItemFotoObrigatoriaRowView_. It is the only row here whose bind accepts
 * a null item or product.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoItemFotoObrigatoriaRowView extends RowView<PedidoItem> {
    TextViewIon produto;

    TextViewIon codProduto;

    TextViewIon embalagem;

    public PedidoItemFotoObrigatoriaRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(PedidoItem item, int position) {
        super.bind(item, position);

        // A null item or product clears the texts, so a reused row shows no old values.
        if(item != null && item.getProduto() != null) {
            produto.setText(item.getProduto().getDescricao());
            // The numeric code is turned into text, so 1234 shows "1234".
            codProduto.setText(String.valueOf(item.getProduto().getCodprod()));
            embalagem.setText(item.getProduto().getCodembalagem());
        } else {
            produto.setText("");
            codProduto.setText("");
            embalagem.setText("");
        }
    }
}
