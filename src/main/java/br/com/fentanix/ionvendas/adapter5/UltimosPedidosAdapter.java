/*
 * Shows a product's recent sales for a client as ProdVendaInfoRowView rows, starting from an empty
 * list. queryProdVendas loads ProdVendaInfo entries from HistoricoProdutoService and returns them
 * to the caller without filling the adapter.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.entity.ProdVendaInfo;
import br.com.fentanix.ionvendas.view.row.ProdVendaInfoRowView;
import br.com.fentanix.ionvendas.view.row.ProdVendaInfoRowView_;

import java.util.ArrayList;
import java.util.List;

public class UltimosPedidosAdapter extends ClickableListAdapter<ProdVendaInfo> {

    public UltimosPedidosAdapter(final Context context) {
        super(context, new ArrayList<ProdVendaInfo>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ProdVendaInfo prodVendaInfo) {

        final ProdVendaInfoRowView rowView;

        if (convertView == null) {
            rowView = ProdVendaInfoRowView_.build(getContext());
        } else {
            rowView = (ProdVendaInfoRowView) convertView;
        }

        // Rebinding on every call keeps a recycled row from showing the previous position's sale.
        rowView.bindItem(prodVendaInfo, position);

        return rowView;
    }

    public List<ProdVendaInfo> queryProdVendas(final Integer produtoId, final String tabPreco, int clienteId) {
        final HistoricoProdutoService historicoProdutoService = new HistoricoProdutoService();
        try {
            // The arguments go to the service in the same order this method takes them: product,
            // then price table, then client.
            return historicoProdutoService.listarProdVendaInfo(produtoId, tabPreco, clienteId);
        } catch (final Exception ex) {
            // Em caso de erro, retorna null.
        } finally {
            // The service is disposed in finally. An exception yields null, so callers must handle
            // a null list.
            historicoProdutoService.dispose();
        }
        return null;
    }
}
