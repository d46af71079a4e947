/*
 * Loads freight negotiations for the order held by PrintServiceProvider and shows them as rows,
 * optionally narrowed by a text filter on the supplier. setFiltro stores the text and calls
 * startLoader, so each change runs a fresh query instead of filtering rows already loaded.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.FreteService;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.entity.FreteNegociacao;
import br.com.fentanix.ionvendas.view.row.TransportadorasRowView;
import br.com.fentanix.ionvendas.view.row.TransportadorasRowView_;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class TransportadorasLoader extends LoaderListAdapter<FreteNegociacao> {
    private String filtro;

    public TransportadorasLoader(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(context, loaderManager, loaderId);
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, FreteNegociacao data) {
        TransportadorasRowView rowView;
        if (view == null) {
            rowView = TransportadorasRowView_.build(getContext());
        } else {
            rowView = (TransportadorasRowView) view;
        }
        rowView.bindItem(data, position);
        return rowView;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
        startLoader();
    }

    @Override
    protected List<FreteNegociacao> loadData() {
        // try-with-resources closes the service after the query, including when it throws.
        try(FreteService freteService = new FreteService()){
            // The result is copied into a new ArrayList before filtering.
            List<FreteNegociacao> data = new ArrayList<>(freteService.loadNegotiations(PrintServiceProvider.getInstance().getPedido()));

            // A null, empty or whitespace-only filter returns every negotiation.
            if(StringUtils.isBlank(filtro)){
                return data;
            }

            // Keeps rows whose supplier contains the filter, ignoring case. For example, the
            // filter "sul" keeps "Trans Sul". A null supplier name is dropped because
            // containsIgnoreCase returns false for null.
            List<FreteNegociacao> result = data.stream().filter(freteNegociacao -> StringUtils.containsIgnoreCase(freteNegociacao.getFornecedor(), filtro)).collect(Collectors.toList());

            return result;
        }

    }
}
