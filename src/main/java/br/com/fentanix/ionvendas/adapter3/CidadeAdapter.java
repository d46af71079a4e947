/*
 * Lists cities for a picker, loaded in the background through the loader that the base adapter
 * drives. setFiltroNome stores the name filter and restarts the loader. loadData then queries the
 * city service with that filter and puts a "none" entry at the top. Rows are drawn by a reusable
 * simple row view.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CidadeService;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class CidadeAdapter extends LoaderListAdapter<Cidade> {
    /**
     * Name filter passed to the service on each load; it is null until setFiltroNome is called.
     */
    private String filtroNome;

    public CidadeAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(context, loaderManager, loaderId);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Cidade model) {
        SimpleListViewRowView rowView;
        // A null convertView means there is no recycled row, so a new one is created; otherwise
        // the recycled view is cast back and rebound.
        if (convertView == null) {
            rowView = SimpleListViewRowView_.create(getContext());
        } else {
            rowView = (SimpleListViewRowView) RowView.cast(convertView);
        }

        rowView.bind(model, position);

        return rowView;
    }

    public void setFiltroNome(String filtroNome) {
        this.filtroNome = filtroNome;
        // Restarting the loader is what makes a new filter take effect; storing the field alone
        // would not reload the list.
        startLoader();
    }

    @Override
    protected List<Cidade> loadData() {
        CidadeService service = new CidadeService();
        try {
            List<Cidade> all = service.listCidadesByNome(filtroNome);
            // The "none" entry is added only when the service returns a list; a null result is
            // passed back as null without it. E.g. two matching cities give three rows, and the
            // first has only its name set.
            if (all != null) {
                Cidade c = new Cidade();
                c.setNome(IonApplication.getInstance().getString(R.string.cidade_opcao_nenhuma));
                all.add(0, c);
            }
            return all;
        } catch (Exception e) {
            // On failure the error is logged and the empty list below is returned, so no "none"
            // entry appears.
            Logger.error("CidadeAdapter", e.getMessage(), e.getCause());
        } finally {
            // Runs after the return above as well, so the service is disposed on every path.
            service.dispose();
        }
        return new ArrayList<>();
    }
}
