/*
 * Row that shows one heading string in tituloText. This class never looks up tituloText itself, so
 * it must be assigned before bind runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaDinamicaResumoTituloRowView extends RowView<String> {

    TextViewIon tituloText;

    public OfertaDinamicaResumoTituloRowView(Context context) {
        super(context);
    }

    public OfertaDinamicaResumoTituloRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaDinamicaResumoTituloRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(String texto, int position) {
        super.bind(texto, position);

        // The text is set as passed, with no formatting.
        tituloText.setText(texto);
    }

}
