/*
 * Lists order requests handled by PedidoIaService, either looked up by a search text or searched
 * by date range, file types and status. The setters only store these filters and the row callback,
 * and loadData() reads them when a load runs. Rows are PedidoIARowView instances built directly
 * and bound to the current callback on each bind.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoIaService;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.view.row.PedidoIARowView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidoIaAdapter extends LoaderListAdapter<SolicitacaoPedidoHeader> {

    private String textoBusca;
    /**
     * Both dates default to the moment the adapter is built.
     */
    private Date dataInicial = new Date();
    private Date dataFinal = new Date();
    /**
     * This list and statusIa stay null until their setters run, and are passed to search() as they
     * stand.
     */
    private List<SolicitacaoPedidoHeader.TipoArquivoIA> tiposArquivo;
    private List<SolicitacaoPedidoHeader.StatusIA> statusIa;

    private PedidoIARowView.AcaoListener callback;

    public PedidoIaAdapter(BaseActivityRoot activityRoot, androidx.loader.app.LoaderManager loaderManager, int itemLayoutId) {
        super(activityRoot, loaderManager, itemLayoutId, new ArrayList<>());
    }

    private List<SolicitacaoPedidoHeader.StatusIA> getStatusIa() {
        return statusIa;
    }

    public List<SolicitacaoPedidoHeader.TipoArquivoIA> getTiposArquivo() {
        return tiposArquivo;
    }

    @Override
    public View createRowView(int position, View element, ViewGroup parent, SolicitacaoPedidoHeader item){

        PedidoIARowView itemView;
        if (element == null)
            itemView = new PedidoIARowView(getContext());
        else
            itemView = (PedidoIARowView) element;

        // Set on every bind, so a callback given through setCallback() after rows exist reaches
        // them as they are redrawn.
        itemView.setOnIniciarAgoraClickListener(callback);
        itemView.bind(item, position);

        if (isRestricted()) {
            applyRowStyle(itemView, position);
        }

        return itemView;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setCallback(PedidoIARowView.AcaoListener callback) {
        this.callback = callback;
    }

    public void setTextoBusca(String textoBusca) {
        this.textoBusca = textoBusca;
    }

    public void setStatusIa(List<SolicitacaoPedidoHeader.StatusIA> statusIa) {
        this.statusIa = statusIa;
    }

    public void setTiposArquivo(List<SolicitacaoPedidoHeader.TipoArquivoIA> tiposArquivo) {
        this.tiposArquivo = tiposArquivo;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    protected List<SolicitacaoPedidoHeader> loadData() {

        // A non-empty search text takes priority: the lookup by principal id ignores the dates,
        // file types and status, while a null or empty text falls back to the filtered search. For
        // example, textoBusca "123" calls findByPrincipalId("123") even when statusIa is set.
        // Exceptions are not caught and leave this method.
        try (PedidoIaService service = new PedidoIaService()) {

            if (textoBusca != null && !textoBusca.isEmpty()) {
                return service.findByPrincipalId(textoBusca);
            } else {
                return service.search(dataInicial, dataFinal, getTiposArquivo(), getStatusIa());
            }
        }
    }


}
