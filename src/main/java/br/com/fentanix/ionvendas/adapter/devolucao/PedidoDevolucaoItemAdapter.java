/*
 * Lists the items of one return order, whose pedidoId is fixed at construction, optionally
 * narrowed by a text filter set through setFiltro. loadData queries PedidoBLL, disposes it, and
 * sums each item's return value times its quantity into total. getTotal exposes that sum, so it
 * reflects only the latest load and is 0 before the first one.
 */
package br.com.fentanix.ionvendas.adapter.devolucao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.ionvendas.view.row.PedidoDevolucaoItemRowView;
import br.com.fentanix.ionvendas.view.row.PedidoDevolucaoItemRowView_;

import java.util.ArrayList;
import java.util.List;

public class PedidoDevolucaoItemAdapter extends LoaderListAdapter<PedidoDevolucaoItem>
{
    private double total;
    private String filtro;
    private long pedidoId;

    public PedidoDevolucaoItemAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, long pedidoId)
    {
        super(context, loaderManager, loaderId, new ArrayList<PedidoDevolucaoItem>());

        this.pedidoId = pedidoId;
    }

    public double getTotal()
    {
        return total;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoDevolucaoItem item)
    {
        PedidoDevolucaoItemRowView row = null;

        if (convertView == null)
            row = PedidoDevolucaoItemRowView_.create(getContext());
        else
            row = (PedidoDevolucaoItemRowView) convertView;

        row.bind(item, position);

        return row;
    }

    @Override
    protected List<PedidoDevolucaoItem> loadData()
    {
        PedidoBLL bll = new PedidoBLL();

        List<PedidoDevolucaoItem> itens = bll.listPedidoDevolucaoItens(pedidoId, filtro);

        bll.dispose();

        // Example: items at 10.00 × 2 and 5.50 × 1 give 25.50; an empty list leaves 0.00.
        double total = 0.00;

        for (PedidoDevolucaoItem item : itens)
            total += (item.getVlDevolucao() * item.getQt());

        // The field is written once, after the loop, so it never holds a partial sum.
        this.total = total;

        return itens;
    }

    public void setFiltro(String filtro)
    {
        this.filtro = filtro;
    }
}
