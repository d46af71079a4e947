/*
 * Product row for Produto data with the three standard view constructors, so it can be created in
 * code or declared in layout XML; it adds no behaviour of its own.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.Produto;

public class ProdutoTabelaRowView extends RowView<Produto> {

    public ProdutoTabelaRowView(Context context) {
        super(context);
    }

    public ProdutoTabelaRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProdutoTabelaRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
