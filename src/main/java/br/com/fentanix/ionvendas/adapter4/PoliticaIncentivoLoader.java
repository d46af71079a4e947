/*
 * Loads the PoliticaIncentivo entries for one Pedido, narrowed by a text filter, and shows each as
 * a PoliticaIncentivoRowView row. setFilter stores a new filter and restarts the loader, which
 * calls loadData again with it.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PoliticaIncentivoBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.view.row.PoliticaIncentivoRowView;
import br.com.fentanix.ionvendas.view.row.PoliticaIncentivoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.List;

public class PoliticaIncentivoLoader extends LoaderListAdapter<PoliticaIncentivo>{
    /**
     * Set once in the constructor. Each load is scoped to this order.
     */
    private Pedido pedido;
    /**
     * Stays null until setFilter is first called, so any load before that passes null as the
     * filter.
     */
    private String filter;

    public PoliticaIncentivoLoader(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, Pedido p, boolean selectable) {
        // Unlike the list-based adapters, no initial list is passed. The rows come only from the
        // loader.
        super(context, loaderManager, loaderId);
        pedido = p;
    }

    @Override
    protected List<PoliticaIncentivo> loadData() {
        try {
            // try-with-resources closes the Bll on the return path and when findByPedidoFilter
            // throws. The outer catch also covers failures in construction or close.
            try (PoliticaIncentivoBll politicaIncentivoBll = new PoliticaIncentivoBll()) {

                return politicaIncentivoBll.findByPedidoFilter(pedido, filter,false);
            }
        } catch (Exception ex) {
            // Any failure is logged, and an empty list is returned below, so the screen shows no
            // policies instead of crashing.
            LogManager.error(ex,"Erro ao carregar políticas no pedido");
        }
        return new ArrayList<>();
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PoliticaIncentivo item) {
        PoliticaIncentivoRowView view;
        if (convertView == null) {
            view = PoliticaIncentivoRowView_.build(getContext());
        } else {
            view = (PoliticaIncentivoRowView) RowView.cast(convertView);
        }

        view.bindItem(item, position);
        return view;
    }

    /**
     * The field is stored before startLoader, so the restarted load reads the new filter value.
     */
    public void setFilter(String filter) {
        this.filter = filter;
        startLoader();
    }
}
