/*
 * Shows one branch that can supply a product: its branch code, company name and stock quantity.
 * The quantity is coloured by sign. The three text fields are not assigned here;
 * PedidoFilialRetiraRowView_ fills them before bind can run.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoFilialRetiraRowView extends RowView<FilialRetiraProduto> {
    TextViewIon qtdEstoque;

    TextViewIon codFilial;

    TextViewIon razaoSocial;

    public PedidoFilialRetiraRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(FilialRetiraProduto item, int position) {
        super.bind(item, position);
        codFilial.setValue(item.getCodFilial());
        qtdEstoque.setValue(item.getEstoque().getQtest());
        razaoSocial.setValue(item.getRazaosocial());

        // Zero counts as out of stock along with negative values, so a quantity of 0 is red and 1
        // is medium grey. Both branches set a colour, so a reused row never keeps the previous
        // item's colour.
        if (item.getEstoque().getQtest() <= 0) {
            qtdEstoque.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            qtdEstoque.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
        }
    }
}
