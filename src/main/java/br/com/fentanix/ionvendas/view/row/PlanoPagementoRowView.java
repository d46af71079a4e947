/*
 * Fills one payment plan row with its code, description, average term, minimum order value and
 * surcharge percent. It also shows an alert icon when the current order's sale total is below the
 * plan's minimum.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class PlanoPagementoRowView extends RowView<Plpag> {

    TextViewIon codeView;

    TextViewIon nameView;

    TextViewIon prazoMedioView;

    TextViewIon valorMinimoView;

    TextViewIon acrescimoView;

    MaterialIconView alertIconView;

    public PlanoPagementoRowView(Context context) {
        super(context);
    }

    public void bind(Plpag p, int pos) {
        super.bind(p, pos);
        codeView.setValue(p.getCodplpag());
        nameView.setText(p.getDescricao());
        prazoMedioView.setValue(p.getPrazomedio());
        if (p.getVlminimopedido() != null && p.getVlminimopedido() > 0) {
            valorMinimoView.setValue(p.getVlminimopedido());
            // Warn when the current order total is below this plan's minimum
            if (PrintServiceProvider.getInstance().getPedido() != null
                    && PrintServiceProvider.getInstance().getPedido().getTotalizadores().getPrecoVenda() > 0
                    && PrintServiceProvider.getInstance().getPedido().getTotalizadores().getPrecoVenda() < p.getVlminimopedido()) {
                alertIconView.setVisibility(View.VISIBLE);
            } else {
                alertIconView.setVisibility(View.GONE);
            }
        } else {
            valorMinimoView.setText(R.string.nao_ha);
            alertIconView.setVisibility(View.GONE);
        }
        // The listener is set on every bind, but it can only be tapped while the icon is visible.
        alertIconView.setOnClickListener(v -> Toast.makeText(getContext(), R.string.info_pedido_abaixo_valor_min, Toast.LENGTH_LONG).show());
        // The stored rate is a fraction, so 0.025 is shown as 2.5.
        acrescimoView.setValue(p.getPercJuros() * 100);
    }

}
