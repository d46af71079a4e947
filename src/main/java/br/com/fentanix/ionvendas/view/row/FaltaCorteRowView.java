/*
 * Row showing an order's missing and cut item for a HistPedCorteFalta. It shows the product code
 * and description, then the ordered, missing and cut quantities, each replaced by "---" when
 * empty.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class FaltaCorteRowView extends RowView<HistPedCorteFalta> {

    TextViewIon codeText;

    TextViewIon descriptionText;

    TextViewIon orderedText;

    TextViewIon missingText;

    TextViewIon cutText;

    public FaltaCorteRowView(Context context) {
        super(context);
    }

    /**
     * Each quantity is checked separately: null or zero shows "---", and any other value goes to
     * setValue. For example, an ordered 10, a missing 0 and a cut of null show 10, "---" and
     * "---".
     */
    public void bind(HistPedCorteFalta falta, int position) {
        super.bind(falta, position);

        codeText.setValue(falta.getCodprod());
        descriptionText.setValue(falta.getDescricao());

        if (NumberUtils2.isNullOrZero(falta.getQtpedida())) {
            orderedText.setText("---");
        } else {
            orderedText.setValue(falta.getQtpedida());
        }
        if (NumberUtils2.isNullOrZero(falta.getQtfalta())) {
            missingText.setText("---");
        } else {
            missingText.setValue(falta.getQtfalta());
        }
        if (NumberUtils2.isNullOrZero(falta.getQtcorte())) {
            cutText.setText("---");
        } else {
            cutText.setValue(falta.getQtcorte());
        }
    }
}
