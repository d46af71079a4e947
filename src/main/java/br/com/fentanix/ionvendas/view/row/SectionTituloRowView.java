/*
 * Section row for a TituloAdapter.TituloSecaoEntry, showing the customer code and name and the
 * open, overdue and juros amounts. The juros line is shown or hidden by a UiConfig setting.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class SectionTituloRowView extends RowView<TituloAdapter.TituloSecaoEntry> {

    LinearLayout rowSectionConsultaTitulo;

    TextViewIon textViewCliente, textViewAberto, textViewVencido, textViewJuros;

    LinearLayoutIon linhaJurosDia;

    public SectionTituloRowView(Context context) {
        super(context);
    }

    public void bindTitulo(TituloAdapter.TituloSecaoEntry entity, int position) {
        super.bind(entity, position);
        // For example, code 123 and name Loja Central give "123 Loja Central". %1$d needs an
        // integral code.
        textViewCliente.setText(
                String.format("%1$d %2$s",
                        entity.getCodCliente(),
                        entity.getRazaoSocial()
                ));
        textViewAberto.setValue(entity.getValor());
        textViewVencido.setValue(entity.getValorVencido());
        textViewJuros.setValue(entity.getJuros());

        // Only the exact value N hides the line and any other value shows it. One branch always
        // runs, so a recycled row is reset on each bind.
        if (UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_MULTA_JUROS).equals("N")) {
            linhaJurosDia.setVisibility(GONE);
        }else{
            linhaJurosDia.setVisibility(VISIBLE);
        }

        // The background is set only in dark theme; otherwise the layout's own background stays.
        if (ThemeHelper.isDarkTheme())
            rowSectionConsultaTitulo.setBackgroundResource(R.color.grey_800);
    }
}
