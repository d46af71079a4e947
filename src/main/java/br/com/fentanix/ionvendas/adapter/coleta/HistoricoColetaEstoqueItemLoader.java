/*
 * Loads the items of one stock collection in the background through ColetaEstoqueBll, narrowed by
 * a filter string, and shows each item as a recycled row view. The filter must be set before a
 * load runs, because loadData reads the field only at that moment. A failing query is logged and
 * produces an empty list instead of propagating.
 */
package br.com.fentanix.ionvendas.adapter.coleta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.HistoricoColetaEstoqueItemRowView;
import br.com.fentanix.ionvendas.view.row.HistoricoColetaEstoqueItemRowView_;

import java.util.ArrayList;
import java.util.List;

public class HistoricoColetaEstoqueItemLoader extends LoaderListAdapter<ClienteColetaEstoqueItem> {

    /**
     * Read only inside loadData; it stays null until setFilter is called, and null is passed to
     * the query unchanged.
     */
    private String filter;

    public HistoricoColetaEstoqueItemLoader(Context context, LoaderManager loaderManager, int loaderId){
        super(context, loaderManager, loaderId, new ArrayList<ClienteColetaEstoqueItem>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ClienteColetaEstoqueItem item) {
        HistoricoColetaEstoqueItemRowView row = null;
        // A null convertView means there is no row to recycle, so a new one is built; otherwise
        // the view is cast, which relies on the list only handing back rows this method created.
        if (convertView == null) {
            row = HistoricoColetaEstoqueItemRowView_.build(getContext());
        } else {
            row = (HistoricoColetaEstoqueItemRowView) convertView;
        }
        row.bindItem(item, position);
        return row;
    }

    public void setFilter(String filter) {
        this.filter = filter;

    }

    @Override
    protected List<ClienteColetaEstoqueItem> loadData() {
        // Starts empty so that a thrown exception still returns a list, never null.
        List<ClienteColetaEstoqueItem> estoques = new ArrayList<>();
        ColetaEstoqueBll bll = new ColetaEstoqueBll();
        try {
            estoques = bll.findItensPorColeta(filter);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            // Runs on both the success and the failure path, so the bll is always disposed before
            // returning.
            bll.dispose();
        }
        return estoques;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
