/*
 * Loads ConsultaItem records through ConsultaService inside LoaderListAdapter's loader and renders
 * each as a ConsultaItemRowView, recycling row views when the list offers one.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ConsultaService;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.view.row.ConsultaItemRowView;
import br.com.fentanix.ionvendas.view.row.ConsultaItemRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConsultaItemLoader extends LoaderListAdapter<ConsultaItem> {

    public ConsultaItemLoader(BaseActivityRoot activity, LoaderManager loaderManager,
            int loaderId) {
        // Starts with an empty list; rows appear once the loader identified by loaderId delivers
        // what loadData returns.
        super(activity, loaderManager, loaderId, new ArrayList<ConsultaItem>());
    }

    @Override
    protected List<ConsultaItem> loadData() {
        // A new service is created for each load and disposed in finally, whether the query
        // succeeds or throws.
        ConsultaService consultaService = new ConsultaService();
        try {
            return consultaService.listConsultas();
        } catch (Exception e) {
            // Failures are logged under the tag ConsultaAsyncTaskLoader with message and cause,
            // and the method falls through to an empty list, so the screen shows no rows instead
            // of crashing.
            Logger.error("ConsultaAsyncTaskLoader", e.getMessage(), e.getCause());
        } finally {
            consultaService.dispose();
        }

        return new ArrayList<>();
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            ConsultaItem item) {
        ConsultaItemRowView rowView = null;
        if (contentView == null) {
            rowView = ConsultaItemRowView_.build(getContext());
        } else {
            rowView = (ConsultaItemRowView) RowView.cast(contentView);
        }

        rowView.bind(item, position);

        return rowView;
    }

    @Override
    public void onRowSelected(View rowView, ConsultaItem item, int position) {

    }
}
