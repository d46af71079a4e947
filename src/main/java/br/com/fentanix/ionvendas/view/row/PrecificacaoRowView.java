/*
 * Shows one price entry for a product: invoice branch code, region number, price and stock
 * quantity. The stock turns red when it is zero or below.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PrecificacaoRowView extends RowView<ProdutoPrecificacao> {

    TextViewIon textCodFilialNF;

    TextViewIon textNumRegiao;

    TextViewIon textPreco;

    TextViewIon textViewQtdEstoque;

    public PrecificacaoRowView(Context context) {
        super(context);
    }

    public void bindItem(ProdutoPrecificacao produtoPrecificacao, int position) {
        super.bind(produtoPrecificacao, position);

        textCodFilialNF.setValue(produtoPrecificacao.getCodFilialNF());
        textNumRegiao.setValue(produtoPrecificacao.getNumRegiao());
        textPreco.setValue(produtoPrecificacao.getPreco());
        textViewQtdEstoque.setValue(produtoPrecificacao.getQtEstoque());

        // The color is set in both branches so a reused row loses the red once stock is positive,
        // e.g. 0.0 or -2 shows red, 0.5 shows medium grey.
        if (produtoPrecificacao.getQtEstoque() <= 0.0){
            textViewQtdEstoque.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            textViewQtdEstoque.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
        }
    }
}
