/*
 * Loads Fornecedor records through a loader and shows each as a simple row. The search text,
 * supplier code and order come from setters and are read only when loadData runs, so they must be
 * set before a load starts. loadData builds a FilterSet from them and passes it, with the order,
 * to FornecedorService.listFornecedoresWithNenhuma.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.FornecedorParamFilter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class FornecedorTransportadoraLoader extends LoaderListAdapter<Fornecedor> {
    private Integer codFornecedor;
    private Pedido pedido;
    private String busca;

    public FornecedorTransportadoraLoader(BaseActivityRoot root, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(root, loaderManager, loaderId, new ArrayList<Fornecedor>());
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, Fornecedor data) {
        SimpleListViewRowView rowView;
        if (view == null) {
            rowView = SimpleListViewRowView_.create(getContext());
        } else {
            rowView = (SimpleListViewRowView) RowView.cast(view);
        }
        rowView.bind(data, position);
        return rowView;
    }

    public void setCodFornecedor(Integer codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public void setBusca(String busca) {
        this.busca = busca;
    }

    @Override
    protected List<Fornecedor> loadData() {
        // Starting from an empty list means a failed query returns no rows rather than null.
        List<Fornecedor> result = new ArrayList<>();
        FornecedorService service = new FornecedorService();
        try {
            FilterSet filters = new FilterSet();
            filters.addFilter(FornecedorParamFilter.SEARCH(busca));
            // REDESPACHO is true exactly when a supplier code is set, and only then is the
            // CODFORNEC filter added. For example, code 15 gives SEARCH, REDESPACHO(true) and
            // CODFORNEC(15), while a null code gives only SEARCH and REDESPACHO(false).
            filters.addFilter(FornecedorParamFilter.REDESPACHO(codFornecedor != null));
            if (codFornecedor != null) {
                filters.addFilter(FornecedorParamFilter.CODFORNEC(codFornecedor));
            }
            result = service.listFornecedoresWithNenhuma(filters, pedido);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers get the empty list instead of an
            // exception.
            Logger.error("PedidoTransportadoraLoader", e.getMessage(), e);
        } finally {
            // The service is disposed on both the success path and the failure path.
            service.dispose();
        }

        return result;
    }
}
