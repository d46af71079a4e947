/*
 * Shows the variable-plan discount entries of one payment plan as rows. loadData returns the
 * plan's own list from getPercDescontoPlanoVariavelDisponiveis and runs no service query.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.PlPagVencJuros;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.view.row.PlPagJurosRowView;
import br.com.fentanix.ionvendas.view.row.PlPagJurosRowView_;

import java.util.List;

public class PlPagJurosAdapter extends LoaderListAdapter<PlPagVencJuros> {
    private Plpag plpag;

    public PlPagJurosAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, Plpag plpag) {
        super(context, loaderManager, loaderId);
        // The plan must be non-null before a load runs, because loadData calls it without a check.
        this.plpag = plpag;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, PlPagVencJuros data) {
        PlPagJurosRowView rowView;
        if (view == null) {
            rowView = PlPagJurosRowView_.createAndInflate(getContext());
        } else {
            rowView = (PlPagJurosRowView) view;
        }
        // This row type is filled through bindJuros with the entry and its position.
        rowView.bindJuros(data, position);
        return rowView;
    }

    @Override
    protected List<PlPagVencJuros> loadData() {
        return plpag.getPercDescontoPlanoVariavelDisponiveis();
    }
}
