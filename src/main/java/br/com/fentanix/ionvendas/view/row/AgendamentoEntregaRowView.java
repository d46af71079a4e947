package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row for one delivery schedule: route name, shift, relative date and "available of total"
 * deliveries.
 */
public class AgendamentoEntregaRowView extends RowView<PedidoAgendamentoEntrega> {
    TextViewIon textViewDescricao;
    TextViewIon textViewData;
    TextViewIon textViewTurno;
    TextViewIon textViewEntregas;

    public AgendamentoEntregaRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(PedidoAgendamentoEntrega entrega, int position) {
        super.bind(entrega, position);

        textViewDescricao.setText(entrega.getNome());
        textViewTurno.setText(entrega.getTurnoDesc());
        textViewData.setText(DateUtils2.toRelativeDay(entrega.getData()));
        textViewEntregas.setText(entrega.getQtEntregasDisponiveis() + " de " + entrega.getQtEntregas());
    }
}
