/*
 * Lists a salesperson's upcoming appointments as linked rows. The data comes from AppointmentBll
 * through the loader base class, with the filter taken from the holder each time it loads. Each
 * row view is rebuilt or reused, given the shared callbacks and filled in. The connector lines
 * above the first row and below the last row are hidden. A long press on a row is passed on
 * through the same callbacks.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.view.row.ClienteRoteiroRowView;
import br.com.fentanix.ionvendas.view.row.ClienteRoteiroRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class ClienteRoteiroAdapter extends LoaderListAdapter<VendedorCompromisso> {

    /**
     * Passed to every populate call to choose how much detail each row shows.
     */
    private boolean showDetails;

    /**
     * Read once from UiConfig in the constructor and only applied when a new row view is built, so
     * a config change needs a new adapter.
     */
    private boolean showBairro;
    private boolean showCidade;

    /**
     * May be null. Rows then get no callbacks, and onRowSelected does nothing.
     */
    private ClienteRoteiroRowView.RoteiroCallbacks roteiroCallbacks;

    private app.query.FilterSet.FilterSetHolder queryProvider;

    public ClienteRoteiroAdapter(BaseActivityRoot context, androidx.loader.app.LoaderManager loaderManager, int loaderId, boolean showDetails, app.query.FilterSet.FilterSetHolder queryProvider) {
        super(context, loaderManager, loaderId, new ArrayList<VendedorCompromisso>());
        this.queryProvider = queryProvider;
        this.showDetails = showDetails;

        this.showBairro = UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_ROTEIRO_BAIRRO);
        this.showCidade = UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_ROTEIRO_CIDADE);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, VendedorCompromisso vendedorCompromisso) {

        ClienteRoteiroRowView clienteRoteiroRowView;

        // A recycled view is cast to the row type and still gets callbacks and data rebound below.
        if (convertView == null) {
            clienteRoteiroRowView = ClienteRoteiroRowView_.build(getContext(), showBairro, showCidade);
        } else {
            clienteRoteiroRowView = (ClienteRoteiroRowView) RowView.cast(convertView);
        }

        clienteRoteiroRowView.setOnClienteRoteiroCallbacks(roteiroCallbacks);
        clienteRoteiroRowView.populate(vendedorCompromisso, position, this.showDetails);


        // Both branches set visibility on purpose, because a recycled row may still carry the
        // state of its previous position. With a single item, both lines are hidden.
        if (position == 0) {
            clienteRoteiroRowView.getViewLineTop().setVisibility(View.INVISIBLE);
        } else {
            clienteRoteiroRowView.getViewLineTop().setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            clienteRoteiroRowView.getViewLineBottom().setVisibility(View.INVISIBLE);
        } else {
            clienteRoteiroRowView.getViewLineBottom().setVisibility(View.VISIBLE);
        }

        return clienteRoteiroRowView;
    }

    /**
     * A row selection from the base class is reported as a long press on that row.
     */
    @Override
    public void onRowSelected(View row, VendedorCompromisso item, int position) {
        if(roteiroCallbacks!= null){
            roteiroCallbacks.onItemLongPress((ClienteRoteiroRowView) row, position, item);
        }
    }

    public void setListener(ClienteRoteiroRowView.RoteiroCallbacks listener) {
        this.roteiroCallbacks = listener;
    }

    @Override
    protected List<VendedorCompromisso> loadData() {
        AppointmentBll appointmentBll = new AppointmentBll();
        List<VendedorCompromisso> compromissos = new ArrayList<>();

        try {
            // The filter is rebuilt from the provider on every load; any failure is logged and
            // yields an empty list.
            compromissos = appointmentBll.listNextAppointments(queryProvider.getFilterSet());
        } catch (Exception exception) {
            Log.e("ClienteRoteiroAdapter", "Failed to load next appointments", exception);
        } finally {
            // Runs whether the load succeeded or failed, since the Bll is always created before
            // the try.
            appointmentBll.dispose();
        }
        return compromissos;
    }
}
