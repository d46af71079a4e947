/*
 * Shows past stock-collection items as ProdColetasInfoRowView rows, starting from an empty list.
 * queryItems fetches the items for a product, price table and client from ColetaEstoqueBll. It
 * returns them to the caller without loading them into the adapter.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.view.row.ProdColetasInfoRowView;
import br.com.fentanix.ionvendas.view.row.ProdColetasInfoRowView_;

import java.util.ArrayList;
import java.util.List;

public class UltimasColetasAdapter extends ClickableListAdapter<ClienteColetaEstoqueItem> {

    public UltimasColetasAdapter(final Context context) {
        super(context, new ArrayList<ClienteColetaEstoqueItem>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ClienteColetaEstoqueItem coletaItem) {

        final ProdColetasInfoRowView rowView;

        if (convertView == null) {
            rowView = ProdColetasInfoRowView_.build(getContext());
        } else {
            rowView = (ProdColetasInfoRowView) convertView;
        }

        rowView.bindItem(coletaItem, position);

        return rowView;
    }

    public List<ClienteColetaEstoqueItem> queryItems(final Integer produtoId, final String tabPreco, int clienteId) {
        final ColetaEstoqueBll coletaBll = new ColetaEstoqueBll();
        try {
            // The Bll takes clienteId before tabPreco, which is a different order from this
            // method's parameters.
            return coletaBll.findItensColeta(produtoId, clienteId, tabPreco);
        } catch (final Exception ex) {
            // Em caso de erro, retorna null.
        } finally {
            // The Bll is disposed in finally on success and on failure. Any exception makes the
            // method return null, so callers must check for it.
            coletaBll.dispose();
        }
        return null;
    }
}
