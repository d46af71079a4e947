/*
 * Row for a Fornecedor that shows its toString text and its SaldoCC balance, with the balance
 * colored by its sign.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class SaldoFornecedorRowView extends RowView<Fornecedor> {

    TextView fornecedorName;

    TextViewIon balance;

    public SaldoFornecedorRowView(Context context) {
        super(context);
    }

    public SaldoFornecedorRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaldoFornecedorRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs fornecedorName and balance to be assigned first. Example: a balance of 150 is shown in
     * colorGreen, -20 in colorRed, and exactly 0 in colorRoteiroGreyDark. Every bind sets some
     * color, so a recycled row never keeps the previous one.
     */
    public void bindFornecedor(Fornecedor entity, int position) {
        super.bind(entity, position);
        fornecedorName.setText(entity.toString());
        balance.setValue(entity.getSaldoCC());
        if (entity.getSaldoCC() > 0) {
            balance.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
        } else if (entity.getSaldoCC() < 0) {
            balance.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            balance.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        }
    }
}
