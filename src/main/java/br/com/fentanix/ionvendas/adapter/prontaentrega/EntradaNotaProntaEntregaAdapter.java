/*
 * Lists ProntaEntregaNota records in a paged list through LoaderListAdapter, filtered by a search
 * text and a date range. The caller sets the filter fields with the setters, and loadData later
 * passes all three to ProntaEntregaService.listNotas, so the setters must run before a load for a
 * new filter to apply. createRowView reuses a recycled row when one is given, builds a new one
 * otherwise, and binds the item at that position.
 */
package br.com.fentanix.ionvendas.adapter.prontaentrega;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.entity.ProntaEntregaNota;
import br.com.fentanix.ionvendas.view.row.EntradaNotaProntaEntregaRowView;
import br.com.fentanix.ionvendas.view.row.EntradaNotaProntaEntregaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.Date;
import java.util.List;

public class EntradaNotaProntaEntregaAdapter
    extends LoaderListAdapter<ProntaEntregaNota> {

    /**
     * Filter values read by loadData; each stays null until its setter runs and is handed to the
     * service as it stands.
     */
    private String searchText;
    private Date startDate, endDate;

    public EntradaNotaProntaEntregaAdapter(Context context, androidx.loader.app.LoaderManager loaderManager,
                                           int pageSize) {
        super(context, loaderManager, pageSize);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent,
                              ProntaEntregaNota item) {

        // A recycled convertView is reused through RowView.cast, so it must already be an
        // EntradaNotaProntaEntregaRowView.
        EntradaNotaProntaEntregaRowView rowView;

        if (convertView == null) {
            rowView = EntradaNotaProntaEntregaRowView_.build(getContext());
        } else {
            rowView = RowView.cast(convertView);
        }

        rowView.bind(getItem(position), position);

        return rowView;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    protected List<ProntaEntregaNota> loadData() {

        // A fresh service is made for each load and disposed right after the query; there is no
        // catch, so an exception from listNotas leaves loadData before dispose runs.
        ProntaEntregaService service = new ProntaEntregaService();
        List<ProntaEntregaNota> results =
                service.listNotas(this.searchText, this.startDate, this.endDate);
        service.dispose();

        return results;
    }
}
