/*
 * Shows the installments of a payment plan, given as a list at construction, binding each one to a
 * PlPagParcelaRowView.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PlPagParcela;
import br.com.fentanix.ionvendas.view.row.PlPagParcelaRowView;
import br.com.fentanix.ionvendas.view.row.PlPagParcelaRowView_;

import java.util.List;

/**
 * Implementação do adapter para a lista de parcelas de um plano de pagamento
 * Utiliza a implementação padrão do ClickableListAdapter do sistema
 */
public class PlPagParcelaAdapter extends ClickableListAdapter<PlPagParcela> {

    public PlPagParcelaAdapter(BaseActivityRoot activityRoot, List<PlPagParcela> parcelas) {
        super(activityRoot, parcelas);
    }

    @Override
    public View createRowView(int position, View element, ViewGroup parent, PlPagParcela item) {
        PlPagParcelaRowView rowView;

        // A new row is inflated only when there is no recycled view; otherwise the recycled view
        // is cast and rebound with the installment at this position.
        if (element == null) {
            rowView = PlPagParcelaRowView_.createAndInflate(getContext());
        } else {
            rowView = (PlPagParcelaRowView) element;
        }

        rowView.bind(item, position);

        return rowView;
    }
}
