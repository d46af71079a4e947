/*
 * Stock row for an EstoqueProntaEntrega. It shows the product description and branch, the loaded
 * stock and the available stock. The product and availability texts turn red when nothing is
 * available.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.EstoqueProntaEntrega;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class EstoqueProntaEntregaRowView extends RowView<EstoqueProntaEntrega> {

    TextViewIon productText;

    TextViewIon branchText;

    TextViewIon stockLoadText;

    TextViewIon availableText;

    public EstoqueProntaEntregaRowView(Context context) {
        super(context);
    }

    public EstoqueProntaEntregaRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EstoqueProntaEntregaRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(EstoqueProntaEntrega entrega, int position) {
        super.bind(entrega, position);

        // getProduto must not be null, since both the description and the branch are read from it.
        productText.setValue(entrega.getProduto().getDescricao());
        branchText.setValue(entrega.getProduto().getCodFilial());
        stockLoadText.setValue(entrega.getEstoqueCarga());
        availableText.setValue(entrega.getEstoqueDisponivel());

        // Only an exact 0.0 turns the row red; negative or fractional values stay dark grey. For
        // example, 0.0 is red, while -1.0 and 0.25 are grey. Both colors are set on every bind, so
        // reused rows are fully recolored.
        if (entrega.getEstoqueDisponivel() == 0.0) {
            availableText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            productText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            availableText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
            productText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        }
    }
}
