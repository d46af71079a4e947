/*
 * Shows one investment consolidation entry with its supplier, invested value and a spinner of
 * investment types, and reports type changes to a ConsolidacaoAdapter.ConsolidacaoListener. bind
 * takes the type list and the listener from the caller. It sets a new spinner adapter on each
 * call, preselects the entry's current type code, and only then attaches the selection listener.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.fentanix.ionvendas.adapter.oferta.ConsolidacaoAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.entity.GestaoInvestimentoTipo;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.List;

public class ConsolidacaoRowView extends RowView<PedidoGestaoInvestimentosConsolidacao> {

    TextView supplierView;

    TextViewIon valueView;

    Spinner typeSpinner;

    public ConsolidacaoRowView(Context context) {
        super(context);
    }

    public ConsolidacaoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsolidacaoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetTextI18n")
    public void bind(PedidoGestaoInvestimentosConsolidacao item, int position, List<GestaoInvestimentoTipo> tipos, ConsolidacaoAdapter.ConsolidacaoListener listener) {
        super.bind(item, position);

        supplierView.setText(item.getCodFornecedor() + " " + item.getFornecedor());
        valueView.setValue(item.getValorInvestimento());

        SpinnerWrapper<GestaoInvestimentoTipo> spinnerTipo = new SpinnerWrapper<>(typeSpinner);
        spinnerTipo.setAdapter(new SimpleDropDownAdapter<>(getContext(), tipos));

        // Only the code is set on this probe object, which selectItem uses to pick the matching
        // entry from tipos.
        GestaoInvestimentoTipo tipoSelecionado = new GestaoInvestimentoTipo();
        tipoSelecionado.setCodigo(item.getCodTipoInvestimento());
        spinnerTipo.selectItem(tipoSelecionado);

        // The listener is set after the preselection. The callback passes the entry, the spinner
        // position and the chosen type's code; its position parameter shadows bind's row position.
        spinnerTipo.setListener(new SpinnerWrapper.ItemSelectionListener<GestaoInvestimentoTipo>() {
            @Override
            public void onItemSelected(int position, GestaoInvestimentoTipo selected) {
                listener.onConsolidacaoChanged(item, position, selected.getCodigo());
            }
        });
    }
}
