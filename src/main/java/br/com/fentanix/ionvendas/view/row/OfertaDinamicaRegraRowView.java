/*
 * Shows one offer rule. bind unwraps the RegraItem and fills in the code, type, requirement, an
 * optional description and an optional required value. Missing text values show "-", and the
 * description and value pairs are hidden rather than blanked when they do not apply. Every field
 * is assigned by OfertaDinamicaRegraRowView_.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegra;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipo;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipoValor;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaRegraAdapter;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaDinamicaRegraRowView extends RowView<OfertaDinamicaRegraAdapter.RegraItem> {

    TextViewIon valorRequeridoText;
    TextViewIon valorRequeridoLegendaText;
    TextViewIon codigoText;
    TextViewIon tipoText;
    TextViewIon descricaoText;
    TextViewIon requisitoText;
    View descricaoView;

    public OfertaDinamicaRegraRowView(Context context) {
        super(context);
    }

    public OfertaDinamicaRegraRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaDinamicaRegraRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(OfertaDinamicaRegraAdapter.RegraItem regraItem, int position) {
        super.bind(regraItem, position);

        OfertaDinamicaRegra regra = regraItem.asRegra().getRegra();

        // A null code and an empty code both show "-".
        if (!TextUtils.isEmpty(regra.getCodigo())) {
            codigoText.setText(regra.getCodigo());
        }
        else {
            codigoText.setText("-");
        }

        if (regra.getTipo() != null) {
            tipoText.setValue(regra.getTipo().getDescricao());
        }
        else {
            tipoText.setText("-");
        }

        // The description appears only when it is non-null and the type is PRODUTO_CLASSIFICACAO
        // or PRODUTO_LINHA. Every other case hides its container.
        if (regra.getDescricao() != null && regra.getTipo() != null && (regra.getTipo().equals(OfertaDinamicaTipo.PRODUTO_CLASSIFICACAO) || regra.getTipo().equals(OfertaDinamicaTipo.PRODUTO_LINHA))) {
            descricaoText.setValue(regra.getDescricao());
            descricaoView.setVisibility(VISIBLE);
        }
        else {
            descricaoView.setVisibility(GONE);
        }

        // A null application type shows "-".
        if (regra.getTipoAplicacaoRegra() != null) {
            requisitoText.setValue(regra.getTipoAplicacaoRegra().getDescricao());
        }
        else {
            requisitoText.setText("-");
        }

        // Legend and value are made visible in this branch because the else branch hides them, and
        // the same view can be bound again.
        if (regra.getTipoValor() != null) {
            valorRequeridoLegendaText.setVisibility(VISIBLE);
            valorRequeridoText.setVisibility(VISIBLE);
            valorRequeridoLegendaText.setValue(regra.getTipoValor().getDescricao());

            // VALOR shows as currency, QUANTIDADE as decimal and MIX as integer, so a MIX
            // requirement of 3 prints as a whole number. Any other type keeps whatever format the
            // view already had.
            if (regra.getTipoValor().equals(OfertaDinamicaTipoValor.VALOR)) {
                valorRequeridoText.setFormat(TextFormatter.FormatType.Currency);
            }
            else if (regra.getTipoValor().equals(OfertaDinamicaTipoValor.QUANTIDADE)) {
                valorRequeridoText.setFormat(TextFormatter.FormatType.Decimal);
            }
            else if (regra.getTipoValor().equals(OfertaDinamicaTipoValor.MIX)) {
                valorRequeridoText.setFormat(TextFormatter.FormatType.Integer);
            }

            // The value is set after the format so that the format chosen above applies to it.
            valorRequeridoText.setValue(regra.getValorRequerido());
        } else {
            valorRequeridoLegendaText.setVisibility(GONE);
            valorRequeridoText.setVisibility(GONE);
        }
    }

}
