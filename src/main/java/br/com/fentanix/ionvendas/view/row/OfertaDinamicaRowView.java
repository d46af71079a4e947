/*
 * Shows one dynamic offer row: its name, its description, a status icon tinted from theme
 * attributes, and an arrow shown when the offer's rule list is not empty. The view fields are
 * filled by the generated subclass OfertaDinamicaRowView_ after it inflates its layout, so binding
 * before inflation fails on null fields. bindOferta always lets the arrow depend on the rules,
 * while bindWithArrow with isInternRow true hides it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaAdapter;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaDinamicaRowView extends RowView<OfertaDinamicaAdapter.OfertaRow> {

    TextViewIon titleView;

    TextViewIon descriptionView;

    ImageViewIon statusIcon;

    View arrowIcon;

    public OfertaDinamicaRowView(Context context) {
        super(context);
    }

    public OfertaDinamicaRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OfertaDinamicaRowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void bindOferta(OfertaDinamicaAdapter.OfertaRow dataSet, int dataPosition){
        bindWithArrow(dataSet, dataPosition, false);
    }

    public void bindWithArrow(OfertaDinamicaAdapter.OfertaRow dataSet, int dataPosition, boolean isInternRow){
        super.bind(dataSet, dataPosition);
        OfertaDinamica dinamica = dataSet.getOferta();
        titleView.setValue(dinamica.getNome());
        descriptionView.setValue(dinamica.getDescricao());

        // Visibility is restored first because the fallback branch below sets GONE, and a reused
        // row would otherwise stay hidden.
        statusIcon.setVisibility(View.VISIBLE);
        // The checks run in this order, so an offer that reports both disponivel and iniciada gets
        // the grey-light color.
        if(dataSet.isDisponivel()){
            statusIcon.setColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyLight));
        } else if( dataSet.isIniciada()){
            statusIcon.setColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorAmber));
        } else if(dataSet.isAtendida()){
            statusIcon.setColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
        } else {
            statusIcon.setVisibility(View.GONE);
        }

        if(!isInternRow && !dinamica.getAllListaRegra().isEmpty()){
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            arrowIcon.setVisibility(View.INVISIBLE);
        }
    }
}
