/*
 * Shows one delivery-scheduling group as a list row: its name, shift, relative day, an "available
 * of total" count, and a two-slice pie chart of available against scheduled deliveries. The view
 * fields are assigned by the underscore subclass after it inflates the row layout, so bindEntrega
 * must run only after that.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PedidoGrupoAgendamentoEntrega;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class GrupoAgendamentoEntregaRowView extends RowView<PedidoGrupoAgendamentoEntrega> {
    TextViewIon textViewDescricao;
    TextViewIon textViewData;
    TextViewIon textViewTurno;
    TextViewIon textViewEntregas;
    PieChartView piegraph;

    public GrupoAgendamentoEntregaRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindEntrega(PedidoGrupoAgendamentoEntrega entrega, int position){
        super.bind(entrega, position);

        textViewDescricao.setText(entrega.getNome());
        textViewTurno.setText(entrega.getTurnoDesc());
        textViewData.setText(DateUtils2.toRelativeDay(entrega.getData()));
        // Built by plain concatenation, which is why the SetTextI18n lint warning is suppressed;
        // for example, 3 available of 10 reads "3 de 10".
        textViewEntregas.setText(entrega.getQtEntregasDisponiveis() + " de " + entrega.getQtEntregas());

        List<SliceValue> values = new ArrayList<>();

        // The first slice is weighted by the available count and coloured with the theme green,
        // passed through blendWithWhite at 0.5.
        SliceValue green =  new SliceValue(entrega.getQtEntregasDisponiveis(), ColorUtil.blendWithWhite(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen),0.5f));
        values.add(green);

        // The second slice is weighted by the scheduled count, not the total, so with 3 available
        // and 7 scheduled the pie splits 30% to 70%.
        SliceValue red = new SliceValue(entrega.getQtEntregasAgendadas(), ColorUtil.blendWithWhite(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed),0.7f));
        values.add(red);

        PieChartData data = new PieChartData(values);
        // Labels, the centre hole and slice gaps are all turned off, so the chart draws as a solid
        // two-colour disc.
        data.setHasLabels(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(false);
        data.setSlicesSpacing(0);

        // Each bind replaces the whole chart data, so a reused row keeps nothing from the previous
        // group.
        piegraph.setPieChartData(data);
    }
}
