/*
 * Binds each installment-date entry to a PedidoParcelaDataRowView. A view is created when the list
 * offers none to recycle; otherwise the recycled view is cast directly. The constructor requires a
 * BaseActivityRoot rather than any Context and passes it to ClickableListAdapter.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.ionvendas.view.row.PedidoParcelaDataRowView;
import br.com.fentanix.ionvendas.view.row.PedidoParcelaDataRowView_;

import java.util.List;

public class PedidoParcelaDataAdapter extends ClickableListAdapter<PedidoParcelaData> {
    public PedidoParcelaDataAdapter(BaseActivityRoot context, List<PedidoParcelaData> objects) {
        super(context, objects);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoParcelaData item) {
        PedidoParcelaDataRowView v;
        if (convertView == null) {
            v = PedidoParcelaDataRowView_.create(getContext());
        } else {
            v = (PedidoParcelaDataRowView) convertView;
        }
        v.bindData(item, position);
        return v;
    }
}
