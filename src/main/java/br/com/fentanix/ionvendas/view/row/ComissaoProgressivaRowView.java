/*
 * Shows one commission band of a ComissaoProgressiva as a row. It displays the commission
 * percentage for the logged-in seller's type, plus either a profitability range in percent or a
 * price range in currency with the difference from the table price. Percentages are held as
 * fractions and multiplied by 100 for display. A band whose two bounds are both zero shows "---"
 * instead of numbers.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class ComissaoProgressivaRowView extends RowView<ComissaoProgressiva> {

    TextViewIon initialPriceView;
    TextViewIon finalPriceView;
    TextViewIon commissionView;
    TextViewIon differenceView;

    public ComissaoProgressivaRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bind(ComissaoProgressiva item, int position) {
        super.bind(item, position);

        // The seller type comes from the SessionManager session, so a session with a seller is
        // needed before bind.
        Double percCom = item.getPerccom(SessionManager.getInstance().getVendedor().getTipoVendedor());
        // The value from ObjectFallbacks.firstNonZero is scaled by 100, so a fraction of 0.05
        // displays as 5.
        commissionView.setValue(ObjectFallbacks.firstNonZero(0d, percCom) * 100);

        if (item.isFaixaLucratividade()) {
            // In this branch the bounds are shown as percentages and differenceView is not
            // written.
            initialPriceView.setFormat(TextFormatter.FormatType.Percent);
            finalPriceView.setFormat(TextFormatter.FormatType.Percent);

            // Only a band with both percentages at zero has no range and shows "---".
            if (item.getPercini() == 0 && item.getPercfim() == 0) {
                initialPriceView.setText("---");
                finalPriceView.setText("---");
            } else {
                initialPriceView.setValue(item.getPercini() * 100);
                finalPriceView.setValue(item.getPercfim() * 100);
            }
        } else {
            initialPriceView.setFormat(TextFormatter.FormatType.CurrencyCustom);
            finalPriceView.setFormat(TextFormatter.FormatType.CurrencyCustom);

            if (item.getPrecoInicial() == 0 && item.getPrecoFinal() == 0) {
                initialPriceView.setText("---");
                finalPriceView.setText("---");
                differenceView.setText("---");
            } else {
                // The display order depends on the sign of percini. With a positive initial
                // percentage, the initial price goes first; otherwise the two prices are swapped.
                // For example, percini -0.1 puts precoFinal in the initial field.
                boolean percInitPositive = item.getPercini() > 0;
                initialPriceView.setValue(percInitPositive ? item.getPrecoInicial() : item.getPrecoFinal());
                finalPriceView.setValue(percInitPositive ? item.getPrecoFinal() : item.getPrecoInicial());

                // The text is formatted from the table-price difference and the final percentage
                // scaled by 100, e.g. percfim 0.2 gives 20.
                differenceView.setText(IonApplication.getAppContext()
                        .getString(R.string.dif_preco_tabela_perc_text, item.getDifPrecoTabela(), item.getPercfim() * 100));
            }
        }
    }
}
