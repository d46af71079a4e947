/*
 * Lists return orders for a screen. The fields hold the filter values, and the setters only store
 * them; none of the setters reloads the list. loadData passes the current values to
 * PedidoBLL.listPedidoDevolucoes and disposes the BLL afterwards. createRowView reuses the
 * recycled row when there is one, or creates a new one, and binds the item at its position.
 */
package br.com.fentanix.ionvendas.adapter.devolucao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.view.row.PedidoDevolucaoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoDevolucaoRowView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidoDevolucaoAdapter extends LoaderListAdapter<PedidoDevolucao>
{
    private Date dataInicial;
    private Date dataFinal;
    private boolean apenasPendentes;
    private String filtro;
    private int situacao;

    public PedidoDevolucaoAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId)
    {
        super(context, loaderManager, loaderId, new ArrayList<PedidoDevolucao>());

        // Both dates default to the moment of construction and pending-only defaults to true,
        // while filtro stays null and situacao stays 0 until their setters are called.
        dataInicial = new Date();
        dataFinal = new Date();
        apenasPendentes = true;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PedidoDevolucao item)
    {
        PedidoDevolucaoRowView row = null;

        // A recycled view is cast without a type check, so this relies on the list only handing
        // back rows this adapter created.
        if (convertView == null)
            row = PedidoDevolucaoRowView_.create(getContext());
        else
            row = (PedidoDevolucaoRowView) convertView;

        row.bind(item, position);

        return row;
    }

    public void setApenasPendentes(boolean apenasPendentes)
    {
        this.apenasPendentes = apenasPendentes;
    }

    public void setSituacao(int situacao)
    {
        this.situacao = situacao;
    }

    public void setFiltro(String filtro)
    {
        this.filtro = filtro;
    }

    public void setDataFinal(Date dataFinal)
    {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(Date dataInicial)
    {
        this.dataInicial = dataInicial;
    }

    @Override
    protected List<PedidoDevolucao> loadData()
    {
        PedidoBLL bll = new PedidoBLL();

        List<PedidoDevolucao> devolucoes = bll.listPedidoDevolucoes(dataInicial, dataFinal, filtro, apenasPendentes, situacao);

        // The BLL is disposed as soon as the query returns, before the list is handed back.
        bll.dispose();

        return devolucoes;
    }
}
