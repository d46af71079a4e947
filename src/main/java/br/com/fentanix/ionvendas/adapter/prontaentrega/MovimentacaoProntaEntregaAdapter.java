/*
 * Lists ProntaEntregaMovimentacao records in a paged list through LoaderListAdapter, filtered by a
 * search text and a start and end date. The setters only store the filter; loadData reads the
 * three fields and passes them to ProntaEntregaService.listMovimentacoes, so the filter must be
 * set before a load. createRowView reuses a recycled row when given and binds the item at the
 * position.
 */
package br.com.fentanix.ionvendas.adapter.prontaentrega;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao;
import br.com.fentanix.ionvendas.view.row.MovimentacaoProntaEntregaRowView;
import br.com.fentanix.ionvendas.view.row.MovimentacaoProntaEntregaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.Date;
import java.util.List;

public class MovimentacaoProntaEntregaAdapter
    extends LoaderListAdapter<ProntaEntregaMovimentacao> {

    /**
     * Filter values read by loadData; null until set and passed to the service unchanged.
     */
    private String searchText;
    private Date startDate, endDate;

    public MovimentacaoProntaEntregaAdapter(Context context, androidx.loader.app.LoaderManager loaderManager,
                                    int pageSize) {
        super(context, loaderManager, pageSize);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent,
                              ProntaEntregaMovimentacao item) {

        MovimentacaoProntaEntregaRowView rowView;

        if (convertView == null) {
            rowView = MovimentacaoProntaEntregaRowView_.build(getContext());
        } else {
            // A recycled view is reused via RowView.cast and must already be a
            // MovimentacaoProntaEntregaRowView.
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
    protected List<ProntaEntregaMovimentacao> loadData() {

        // One service per load, disposed after the query; without a catch, an exception from
        // listMovimentacoes propagates and dispose is skipped.
        ProntaEntregaService service = new ProntaEntregaService();
        List<ProntaEntregaMovimentacao> results =
                service.listMovimentacoes(this.searchText, this.startDate, this.endDate);
        service.dispose();

        return results;
    }
}
