/*
 * Lists Cliente records for a lookup screen, drawn with ClienteDeveloperRowView rows that show the
 * client text and fantasia. The search text set through setSearchText is read by loadData when the
 * loader runs. A failed query shows a toast and returns an empty list.
 */
package br.com.fentanix.ionvendas.developer.lookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.developer.adapter.row.ClienteDeveloperRowView;
import br.com.fentanix.ionvendas.developer.adapter.row.ClienteDeveloperRowView_;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.view.row.RowView;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class ClienteLookupAdapter extends LoaderListAdapter<Cliente> {

    private String searchText;

    public ClienteLookupAdapter(Context context, LoaderManager loaderManager, int rowLayoutId) {
        super(context, loaderManager, rowLayoutId);
    }

    @Override
    public View createRowView(int position, View currentView, ViewGroup parentView, Cliente item) {
        ClienteDeveloperRowView rowView;
        if ( currentView == null ) {
            rowView = ClienteDeveloperRowView_.build(getContext());
        } else {
            rowView = RowView.cast(currentView);
        }
        rowView.bindCliente(item, position);
        return rowView;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    protected List<Cliente> loadData() {
        ClienteBLL bll = new ClienteBLL();
        try {
            // The stored search text is passed unchanged, and it is null if setSearchText was
            // never called.
            return bll.listarClientes(searchText);
        } catch (Exception e) {
            // The error message is shown on the main thread through the application's main
            // handler.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // dispose in finally releases the business object on both the success path and the
            // failure path.
            bll.dispose();
        }
        // Only the failure path gets here, and it returns an empty list instead of null.
        return new ArrayList<>();
    }
}
