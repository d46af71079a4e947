/*
 * Shows a list of consolidation entries, one row view per item. Each row gets the entry, its
 * position, the shared list of investment types and the current listener. The listener interface
 * reports an entry, an investment type and a new integer value.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.GestaoInvestimentoTipo;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.ionvendas.view.row.ConsolidacaoRowView;
import br.com.fentanix.ionvendas.view.row.ConsolidacaoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class ConsolidacaoAdapter extends ClickableListAdapter<PedidoGestaoInvestimentosConsolidacao> {
    /**
     * Shared by every row: the same list reference is passed to each bind call.
     */
    private ArrayList<GestaoInvestimentoTipo> tipos;
    private ConsolidacaoListener listener;

    public ConsolidacaoAdapter(Context context, List<PedidoGestaoInvestimentosConsolidacao> itens, ArrayList<GestaoInvestimentoTipo> tipos) {
        super(context, itens);

        this.tipos = tipos;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoGestaoInvestimentosConsolidacao consolidacao) {
        // Reuses a recycled row when the list offers one and builds a new row only when there is
        // none.
        ConsolidacaoRowView consolidacaoRowView = convertView == null ? ConsolidacaoRowView_.build(getContext()) : (ConsolidacaoRowView) RowView.cast(convertView);

        // Rows receive whatever listener is set at the moment they are bound, which is null until
        // setListener is called.
        consolidacaoRowView.bind(consolidacao, position, tipos, listener);

        return consolidacaoRowView;
    }

    public void setListener(ConsolidacaoListener listener) {
        this.listener = listener;
    }

    public interface ConsolidacaoListener {
        void onConsolidacaoChanged(PedidoGestaoInvestimentosConsolidacao consolidacao, int tipoInvestimento, int value);
    }
}
