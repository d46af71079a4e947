/*
 * Loads the conditional items of one CampanhaDesconto through a loader and shows each as a
 * PedidoCampanhaCondicionalRowView. The campaign is fixed at construction and passed to the
 * PedidoCampanhaFlexBll query each time loadData runs.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoCampanhaFlexBll;
import br.com.fentanix.ionvendas.entity.CampanhaCondicionalItem;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaCondicionalRowView;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaCondicionalRowView_;

import java.util.List;

public class PedidoCampanhaCondicionalAdapter extends LoaderListAdapter<CampanhaCondicionalItem> {
    private CampanhaDesconto campanhaDesconto;

    public PedidoCampanhaCondicionalAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, CampanhaDesconto campanhaDesconto) {
        super(context, loaderManager, loaderId);
        // Only the reference is stored, so changes made to the same campaign object are visible to
        // the next load.
        this.campanhaDesconto = campanhaDesconto;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, CampanhaCondicionalItem data) {
        PedidoCampanhaCondicionalRowView rowView;
        if (view == null) {
            rowView = PedidoCampanhaCondicionalRowView_.create(getContext());
        } else {
            rowView = (PedidoCampanhaCondicionalRowView) view;
        }

        // Called for both new and recycled rows, so a reused row shows the item at its current
        // position.
        rowView.bindItem(data, position);

        return rowView;
    }

    @Override
    protected List<CampanhaCondicionalItem> loadData() {
        PedidoCampanhaFlexBll bll = new PedidoCampanhaFlexBll();
        try {
            return bll.findItensCampanhaCondicional(campanhaDesconto);
        } finally {
            bll.dispose();
        }
    }
}
