/*
 * Row that shows a supplier name. descricaoText is filled in by OfertaDinamicaFornecedorRowView_
 * after the layout is inflated, before bind can use it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaDinamicaFornecedorRowView extends RowView<String> {

    TextViewIon descricaoText;

    public OfertaDinamicaFornecedorRowView(Context context) {
        super(context);
    }

    public OfertaDinamicaFornecedorRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaDinamicaFornecedorRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(String fornecedor, int position) {
        super.bind(fornecedor, position);

        // The string is shown as given, with no formatting and no fallback for empty text.
        descricaoText.setText(fornecedor);
    }

}
