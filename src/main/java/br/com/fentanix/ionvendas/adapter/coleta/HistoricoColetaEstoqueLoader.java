/*
 * Loads the stock collections recorded within a date range through ColetaEstoqueBll and binds each
 * one to a recycled row view. Both bounds are plain fields that callers set through the setters
 * before a load, since loadData reads them only when it runs. Query failures are logged and turned
 * into an empty list rather than thrown.
 */
package br.com.fentanix.ionvendas.adapter.coleta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoque;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.HistoricoColetaEstoqueRowView;
import br.com.fentanix.ionvendas.view.row.HistoricoColetaEstoqueRowView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoricoColetaEstoqueLoader extends LoaderListAdapter<ClienteColetaEstoque> {

    /**
     * Both bounds start as null and are passed to the query exactly as set, null included.
     */
    private Date startDate;
    private Date endDate;

    public HistoricoColetaEstoqueLoader(Context context, LoaderManager loaderManager, int loaderId){
        super(context, loaderManager, loaderId, new ArrayList<ClienteColetaEstoque>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ClienteColetaEstoque item) {
        HistoricoColetaEstoqueRowView row = null;
        // Builds a fresh row only when nothing is offered for reuse; a recycled view is cast and
        // rebound, so it must be a row produced here.
        if (convertView == null) {
            row = HistoricoColetaEstoqueRowView_.build(getContext());
        } else {
            row = (HistoricoColetaEstoqueRowView) convertView;
        }
        row.bindEstoque(item, position);
        return row;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    protected List<ClienteColetaEstoque> loadData() {
        // Initialised empty so the catch branch can fall through and still return a non-null list.
        List<ClienteColetaEstoque> estoques = new ArrayList<>();
        ColetaEstoqueBll bll = new ColetaEstoqueBll();
        try {
            estoques = bll.findColetasPeriodo(startDate, endDate);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            // The finally block releases the bll after both a successful query and an exception.
            bll.dispose();
        }
        return estoques;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
