/*
 * Shows one validity record's date and stock, colouring the stock red when it is zero or below and
 * theme medium grey otherwise.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProdutoValidade;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoValidadeRowView extends RowView<ProdutoValidade> {

    TextViewIon dataValidade, quantidadeEstoque;

    public ProdutoValidadeRowView(Context context) {
        super(context);
    }

    public void bindValidade(ProdutoValidade data, int position) {

        super.bind(data, position);

        dataValidade.setValue(data.getDataValidade());
        quantidadeEstoque.setValue(data.getQuantidadeEstoque());

        // A stock of 0 or -2 turns red and 1 turns grey. Both branches set the colour, so a
        // recycled row never keeps the previous record's red.
        if(data.getQuantidadeEstoque() <= 0) {

            quantidadeEstoque.setTextColor(ThemeHelper.getThemeColor(this.getContext(), R.attr.colorRed));

        } else {

            quantidadeEstoque.setTextColor(ThemeHelper.getThemeColor(this.getContext(), R.attr.colorRoteiroGreyMedium));

        }

    }

}
