/*
 * Lists orders for a consultation screen, filtered by a date range, confection types, status,
 * search text, an open-only flag and a list of codes. The setters only store the filters.
 * loadData() passes them all to PedidoBLL.consultarPedidos and, from the same result, computes the
 * totals read by getTotalizadores() and getPrecoVendaTotal(). Tapping a row forwards the order to
 * the PedidoActions callback.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.view.row.PedidoConsultaRowView;
import br.com.fentanix.ionvendas.view.row.PedidoConsultaRowView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidoConsultaAdapter extends LoaderListAdapter<Pedido>{

    /**
     * Both dates default to the moment the adapter is built, until the setters replace them.
     */
    private Date dataInicial = new Date();
    private Date dataFinal = new Date();

    private PedidoConsultaRowView.PedidoActions callback;

    private List<Pedido.TipoConfeccao> tiposConfeccao = new ArrayList<>();
    private List<Pedido.StatusPedido> statusPedido = new ArrayList<>();
    private String textoBusca;
    private boolean apenasAbertos;

    private PedidoTotalizadores totalizadores;
    /**
     * Null until setCodigosFiltro() is called, and passed on as it stands.
     */
    private List<String> codigosFiltro;

    public PedidoConsultaAdapter(BaseActivityRoot activityRoot, androidx.loader.app.LoaderManager loaderManager, int itemLayoutId, PedidoConsultaRowView.PedidoActions pedidoActions) {
        super(activityRoot, loaderManager, itemLayoutId, new ArrayList<Pedido>());

        callback = pedidoActions;
    }

    @Override
    protected List<Pedido> loadData() {
        List<Pedido> pedidos;
        // Nothing is caught here. If the query or the totals fail, this method exits with the
        // exception and totalizadores keeps the value from the last successful load.
        try (PedidoBLL bll = new PedidoBLL()) {
            pedidos = bll.consultarPedidos(
                    dataInicial,
                    dataFinal,
                    tiposConfeccao,
                    statusPedido,
                    textoBusca,
                    apenasAbertos,
                    codigosFiltro);
            totalizadores = bll.somarTotalizadores(pedidos);
        }

        return pedidos;
    }

    public double getPrecoVendaTotal(){
        // Returns 0 before the first successful load; after that, returns the sale price total of
        // the loaded orders as a double.
        return totalizadores == null ? 0 : totalizadores.getPrecoVenda().doubleValue();
    }

    public PedidoTotalizadores getTotalizadores(){
        return totalizadores;
    }

    @Override
    public View createRowView(int position, View element, ViewGroup parent, Pedido item){
        PedidoConsultaRowView rowView;

        // The callback is given only when a row is created, and reused rows keep the one they were
        // built with. That is always the same adapter callback, because it is set only in the
        // constructor.
        if (element == null)
            rowView = PedidoConsultaRowView_.create(getContext(), callback);
        else
            rowView = (PedidoConsultaRowView) element;

        rowView.bind(item, position);

        // Rows get the extra style only when isRestricted() is true.
        if (isRestricted()) {
            applyRowStyle(rowView, position);
        }

        return rowView;
    }

    @Override
    public void onRowSelected(View view, Pedido item, int position) {
        // The constructor may receive a null PedidoActions; in that case taps do nothing.
        if(callback != null){
            callback.viewDetails(item);
        }
    }

    public void setApenasAbertos(boolean apenasAbertos) {
        this.apenasAbertos = apenasAbertos;
    }

    public void setTextoBusca(String textoBusca) {
        this.textoBusca = textoBusca;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setCodigosFiltro(List<String> codigosFiltro){
        this.codigosFiltro = codigosFiltro;
    }

    public  void setStatusPedido(List<Pedido.StatusPedido> statusPedido){
        this.statusPedido = statusPedido;
    }

    public void setTiposConfeccao(List<Pedido.TipoConfeccao> tiposConfeccao) {
        this.tiposConfeccao = tiposConfeccao;
    }
}
