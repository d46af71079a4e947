/*
 * Stock row that shows an Estoque's branch code and quantity, and colors the quantity by its sign.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class DetalhesEstoqueRowView extends RowView<Estoque> {

    TextViewIon branchText;

    TextViewIon quantityText;

    public DetalhesEstoqueRowView(Context context) {
        super(context);
    }

    public void bind(Estoque estoque, int position) {
        super.bind(estoque, position);

        branchText.setValue(estoque.getCodfilial());
        quantityText.setValue(estoque.getQtest());

        // Zero and negative stock turn the quantity red, and any positive amount uses the medium
        // grey. For example, 0.0 and -2.0 are red while 0.5 is grey. The color is set on every
        // bind, so a reused row carries no old color.
        if (estoque.getQtest() <= 0.0) {
            quantityText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            quantityText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
        }
    }
}
