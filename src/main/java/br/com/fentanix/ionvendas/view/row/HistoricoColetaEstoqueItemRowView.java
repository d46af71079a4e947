/*
 * Row for one item of a stock count: description, product code, packaging, stock level and, only
 * when it exists, the stock end date. A null stock shows "---", and a null end date hides the
 * whole date block.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class HistoricoColetaEstoqueItemRowView
        extends RowView<ClienteColetaEstoqueItem> {

    TextViewIon textViewProduto;
    TextViewIon textViewCodigoProduto;
    TextViewIon textViewEmbalagem;
    TextViewIon textViewDataTermino;
    TextViewIon textViewEstoque;
    LinearLayout linearDataTermino;

    public HistoricoColetaEstoqueItemRowView(Context context) {
        super(context);
    }

    public void bindItem(ClienteColetaEstoqueItem item, int position){
        super.bind(item, position);

        textViewProduto.setText(item.getDescricao());

        textViewCodigoProduto.setValue(item.getCodProd());

        textViewEmbalagem.setValue(item.getEmbalagem());

        if(item.getEstoque() != null) {
            textViewEstoque.setValue(item.getEstoque());
        }else{
            // The value is cleared first and the placeholder text set after it, so the "---" is
            // what stays on screen.
            textViewEstoque.setValue(null);
            textViewEstoque.setText("---");
        }

        if(item.getDataTerminoEstoque() != null){
            // Visibility is set in both branches, because a reused row may have hidden the block
            // for an earlier item.
            linearDataTermino.setVisibility(View.VISIBLE);
            textViewDataTermino.setValue(item.getDataTerminoEstoque());
        }else {
            linearDataTermino.setVisibility(View.GONE);
        }
    }
}
