/*
 * Queries order history for an optional client, a date range, a list of statuses and a search text
 * through PedidoBLL, and sums the sale price of the orders found. Each load first resets the
 * running total, so getTotal reports the sum from the latest load. Rows are built with the shared
 * action listener, and selecting a row hands the order to that listener to show its details.
 * Filters are plain fields read when loadData runs, so they must be set before a load is started.
 */
package br.com.fentanix.ionvendas.adapter.pedido;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoConsultaRowView;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoConsultaRowView_;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoricoPedidoConsultaLoader extends LoaderListAdapter<Pedido> {

    private Integer clienteId;
    private String textoBusca;
    /**
     * Both dates default to the moment the loader is constructed, so an untouched range starts and
     * ends at construction time.
     */
    private Date dataInicio = new Date();
    private Date dataFim = new Date();
    /**
     * Empty by default; setStatusList keeps the caller's list reference rather than copying it.
     */
    private List<Pedido.StatusPedido> statusList = new ArrayList<>();

    private HistoricoPedidoConsultaRowView.PedidoConsultaActions listener;
    /**
     * Written by loadData and read through getTotal; it holds zero until a load reaches the
     * summing step.
     */
    private double total;

    public HistoricoPedidoConsultaLoader(BaseActivityRoot context, LoaderManager loaderManager, int loaderId, HistoricoPedidoConsultaRowView.PedidoConsultaActions listener){
        super(context, loaderManager, loaderId,  new ArrayList<Pedido>());
        this.listener = listener;
    }

    public Integer getClienteId() {
        return clienteId;
    }

    public double getTotal() {
        return total;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Pedido item) {
        HistoricoPedidoConsultaRowView row = null;
        if(convertView == null){
            // The listener is passed in only when a new row is built; recycled rows keep the
            // listener they were created with.
            row = HistoricoPedidoConsultaRowView_.build(getContext(), listener);
        } else {
            row = (HistoricoPedidoConsultaRowView) convertView;
        }

        row.bindPedido(item, position);
        // Extra styling is applied only when isRestricted() is true, otherwise the row keeps what
        // bindPedido set.
        if(isRestricted()){
            applyRowStyle(row, position);
        }

        return row;
    }

    @Override
    public void onRowSelected(View view, Pedido pedido, int position){
        // With no listener supplied, selecting a row has no effect.
        if(listener != null){
            listener.viewDetails(pedido);
        }
    }

    public void setClienteId(Integer value){
        clienteId = value;
    }

    public void setTextoBusca(String textoBusca){
        this.textoBusca = textoBusca;
    }

    public void setDataFim(Date data){
        this.dataFim = data;
    }

    public void setDataInicio(Date data){
        this.dataInicio = data;
    }

    public void setStatusList(List<Pedido.StatusPedido> list) {
        statusList = list;
    }

    @Override
    protected List<Pedido> loadData() {

        // Cleared before querying, so if the query or the sum throws, getTotal returns zero
        // instead of a stale total from an earlier load.
        total = 0d;
        
        // try-with-resources closes the PedidoBLL whether the method returns or throws.
        try (PedidoBLL pedidoBll = new PedidoBLL()) {

            List<Pedido> results =  pedidoBll.consultarHistoricoPedidos(
                    getClienteId(),
                    dataInicio,
                    dataFim,
                    statusList,
                    textoBusca);

            // total sale price of the orders found
            total = pedidoBll.somarTotalizadores(results).getPrecoVenda();

            return results;

        } catch (Exception e){
            // Failures are not swallowed here: any exception is rethrown wrapped in
            // IonRuntimeException.
            throw new IonRuntimeException(e);
        }
    }

}
