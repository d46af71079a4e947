/*
 * Row that shows a ProntaEntregaNota's branch, date, number, series, value and key, one field per
 * text view. bind passes each value straight to setValue with no branching.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.ProntaEntregaNota;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class EntradaNotaProntaEntregaRowView extends RowView<ProntaEntregaNota> {

    TextViewIon branchText;

    TextViewIon dateText;

    TextViewIon numberText;

    TextViewIon serieText;

    TextViewIon valueText;

    TextViewIon keyText;

    public EntradaNotaProntaEntregaRowView(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructors let the row be built from XML as well as from code; the fields
     * are filled only after the subclass inflates the layout.
     */
    public EntradaNotaProntaEntregaRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntradaNotaProntaEntregaRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * bind must follow inflation, as every field comes from
     * EntradaNotaProntaEntregaRowView_.onViewChanged.
     */
    public void bind(ProntaEntregaNota nota, int position) {
        super.bind(nota, position);

        branchText.setValue(nota.getCodFilial());
        dateText.setValue(nota.getData());
        numberText.setValue(nota.getNumNota());
        serieText.setValue(nota.getSerie());
        valueText.setValue(nota.getValor());
        keyText.setValue(nota.getChaveNFe());
    }
}
