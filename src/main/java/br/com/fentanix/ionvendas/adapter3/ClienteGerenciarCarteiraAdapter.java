/*
 * Lists the clients of a sales portfolio filtered by period, status list and name, loaded in the
 * background through the loader the base adapter drives. The setters only store filter values, and
 * the next loadData passes all four to the client business layer. Row clicks come back to the
 * adapter, which forwards them to the CarteiraListener together with the row's color image view.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.ClienteGerenciarCarteiraRowView;
import br.com.fentanix.ionvendas.view.row.ClienteGerenciarCarteiraRowView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClienteGerenciarCarteiraAdapter extends LoaderListAdapter<Cliente> {
    private Date dataInicio;
    private Date dataFim;
    private List<Cliente.StatusCliente> statusClientes;
    private String filtroNome;

    private ClienteGerenciarCarteiraRowView.CarteiraListener callback;

    public ClienteGerenciarCarteiraAdapter(BaseActivityRoot context, androidx.loader.app.LoaderManager loaderManager, int loaderId, ClienteGerenciarCarteiraRowView.CarteiraListener callback) {
        super(context, loaderManager, loaderId, new ArrayList<Cliente>());
        // Both dates default to the moment of construction and the status list starts empty, so a
        // load before any setter still has non-null filters.
        this.dataInicio = new Date();
        this.dataFim = new Date();
        this.statusClientes = new ArrayList<>();

        this.callback = callback;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Cliente cliente) {
        ClienteGerenciarCarteiraRowView rowView;
        if (convertView == null) {
            rowView = ClienteGerenciarCarteiraRowView_.build(getContext(), callback);
        } else {
            // Cast directly, so a recycled view must be a ClienteGerenciarCarteiraRowView; the
            // callback given when the row was built stays with the reused row.
            rowView = (ClienteGerenciarCarteiraRowView) convertView;
        }
        rowView.populate(cliente, position);
        // Registers the adapter itself as the click handler, which is how a tap reaches
        // onRowSelected.
        rowView.setOnClickListener(this);

        // Row styling is applied only in restricted mode.
        if (isRestricted()) {
            applyRowStyle(rowView, position);
        }

        return rowView;
    }

    @Override
    public void onRowSelected(View convertView, Cliente data, int position) {
        if (callback != null) {
            // Passes the color image view found inside the clicked row; nothing happens when the
            // callback is null.
            callback.onStatusClick(data, position, convertView.findViewById(R.id.colorImageView));
        }
    }

    /**
     * Stores the value without reloading; the new filter is used only when the loader runs again.
     */
    public void setFiltroNome(String filtroNome) {
        this.filtroNome = filtroNome;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setStatusClientes(List<Cliente.StatusCliente> statusClientes) {
        this.statusClientes = statusClientes;
    }

    @Override
    protected List<Cliente> loadData() {
        List<Cliente> clientes = new ArrayList<>();

        ClienteBLL blClientes = new ClienteBLL();
        try {
            clientes = blClientes.buscarPorPeriodoStatus(dataInicio, dataFim, statusClientes, filtroNome);
        }
        catch (Exception e) {
            // On failure the error is logged and the empty list created above is returned; dispose
            // still runs in finally.
            ErrorLogger.logException(e);
        }
        finally {
            blClientes.dispose();
        }
        return clientes;
    }
}
