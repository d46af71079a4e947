/*
 * Lists the gift (brinde) entries of one order, loading them through BrindeRules with two optional
 * filters. The order is fixed at construction. setAgrupamento() and setCodAgrupamentoFiltro() each
 * store a filter and then call startLoader(), so the new value is already in place when loadData()
 * reads it. Rows are PedidoBrindeRowView instances that receive the removal callbacks on every
 * bind.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeRowView;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da representação da lista de cabeçalhos de brindes
 */
public class PedidoBrindeAdapter extends LoaderListAdapter<Brinde> {

    private PedidoBrindeRowView.BrindeRemoveCallbacks callback;

    private Pedido pedido;
    /**
     * Starts as an empty BrindeAgrupamento so loadData() can read its code before setAgrupamento()
     * is ever called.
     */
    private BrindeAgrupamento agrupamento;
    /**
     * Null until setCodAgrupamentoFiltro() is called, and passed to buscarBrindes as it stands.
     */
    private String codAgrupamentoFiltro;

    public PedidoBrindeAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int itemLayoutId, Pedido pedido) {
        super(context, loaderManager, itemLayoutId);

        this.pedido = pedido;
        agrupamento = new BrindeAgrupamento();
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Brinde item) {

        PedidoBrindeRowView view;

        if (convertView == null) {
            view = PedidoBrindeRowView_.create(getContext());
        } else {
            // A recycled view goes through RowView.cast before the cast to the row type.
            view = (PedidoBrindeRowView) RowView.cast(convertView);
        }

        view.setOnBrindeCallbacks(callback);

        view.bindItem(item, position);

        return view;
    }

    public void setAgrupamento(BrindeAgrupamento agrupamento) {
        this.agrupamento = agrupamento;
        startLoader();
    }

    public void setCallback(PedidoBrindeRowView.BrindeRemoveCallbacks callback) {
        this.callback = callback;
    }

    public void setCodAgrupamentoFiltro(String codAgrupamentoFiltro) {
        this.codAgrupamentoFiltro = codAgrupamentoFiltro;
        startLoader();
    }

    @Override
    protected List<Brinde> loadData() {

        // Any exception is logged and an empty list is returned. This includes a failure while
        // closing BrindeRules and a null agrupamento set through setAgrupamento(), since the
        // getCodAgrupamento() call runs inside the try.
        try (BrindeRules bll = new BrindeRules()) {
            return bll.buscarBrindes(pedido, codAgrupamentoFiltro, agrupamento.getCodAgrupamento());
        } catch (Exception e) {
            LogManager.error(e, "Erro ao carregar brindes no pedido");
        }

        return new ArrayList<>();
    }
}
