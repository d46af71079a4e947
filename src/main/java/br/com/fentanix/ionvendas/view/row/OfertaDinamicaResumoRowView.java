/*
 * Shows one entry of the offer summary. bind sets the title from the description, picks the status
 * icon and quantity text from the summary type, and always shows the EAN through a string
 * resource. The fields are assigned by OfertaDinamicaResumoRowView_.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.ResumoOfertaAdapter;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaDinamicaResumoRowView extends RowView<ResumoOfertaAdapter.ResumoRow> {

    TextViewIon tituloText;
    TextViewIon descricaoText;
    TextViewIon qtText;
    ImageViewIon statusImage;

    public OfertaDinamicaResumoRowView(Context context) {
        super(context);
    }

    public OfertaDinamicaResumoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaDinamicaResumoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ResumoOfertaAdapter.ResumoRow resumoOferta, int position) {
        super.bind(resumoOferta, position);

        // Título
        tituloText.setValue(resumoOferta.getDescricao());
        // Type "B" shows the gift icon and the quantity, formatted as an integer, inside the
        // brinde-quantity string.
        if(resumoOferta.getTipoResumo().equals("B")){
            statusImage.setImageResource(R.drawable.baseline_card_giftcard_24);
            // The quantity is formatted with the application context rather than the row's own
            // context.
            qtText.setValue(IonApplication.getInstance().getString(R.string.oferta_dinamica_brinde_quantidade, TextFormatter.format(IonApplication.getInstance().getApplicationContext(), TextFormatter.FormatType.Integer, resumoOferta.getQuantidade())));
        }else if(resumoOferta.getTipoResumo().equals("R")){
            // The "R" type clears the quantity text, so a recycled row shows no earlier quantity.
            statusImage.setImageResource(R.drawable.baseline_not_interested_24);
            qtText.setValue("");
        }
        // Types other than B and R leave the icon and quantity as they were. The EAN line here is
        // set for every type.
        descricaoText.setValue(IonApplication.getInstance().getString(R.string.oferta_dinamica_brinde_embalagem, resumoOferta.getEan()));
    }
}
