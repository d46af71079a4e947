/*
 * Lists EstoqueProntaEntrega rows from ProntaEntregaService.listEstoqueByFilial, filtered by a
 * search text, and sums two stock totals over the rows on each load. The totals live in fields
 * read through getTotalLoadStock and getTotalAvailableStock, so they describe the most recent load
 * and should be read after loadData has run. Rows are built or recycled in createRowView and bound
 * by position.
 */
package br.com.fentanix.ionvendas.adapter.prontaentrega;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.entity.EstoqueProntaEntrega;
import br.com.fentanix.ionvendas.view.row.EstoqueProntaEntregaRowView;
import br.com.fentanix.ionvendas.view.row.EstoqueProntaEntregaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class EstoqueProntaEntregaAdapter
    extends LoaderListAdapter<EstoqueProntaEntrega> {

    private String searchText;
    /**
     * Sums of getEstoqueCarga and getEstoqueDisponivel over the last loaded list; 0 before any
     * load and after an empty result.
     */
    private double totalLoadStock, totalAvailableStock;

    public EstoqueProntaEntregaAdapter(Context context, androidx.loader.app.LoaderManager loaderManager,
                                       int pageSize) {
        super(context, loaderManager, pageSize);
    }

    public double getTotalLoadStock() {
        return totalLoadStock;
    }

    public double getTotalAvailableStock() {
        return totalAvailableStock;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent,
                              EstoqueProntaEntrega item) {

        EstoqueProntaEntregaRowView rowView;

        if (convertView == null) {
            rowView = EstoqueProntaEntregaRowView_.build(getContext());
        } else {
            rowView = RowView.cast(convertView);
        }

        rowView.bind(getItem(position), position);

        return rowView;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * These setters overwrite the totals directly, but the next loadData recomputes and replaces
     * them.
     */
    public void setTotalLoadStock(double totalLoadStock) {
        this.totalLoadStock = totalLoadStock;
    }

    public void setTotalAvailableStock(double totalAvailableStock) {
        this.totalAvailableStock = totalAvailableStock;
    }

    @Override
    protected List<EstoqueProntaEntrega> loadData() {

        ProntaEntregaService service = new ProntaEntregaService();
        List<EstoqueProntaEntrega> results = service.listEstoqueByFilial(this.searchText);

        // Both totals are reset first so a reload does not add onto the previous sums; for
        // example, rows with available stock 2.5 and 4 give a total of 6.5.
        this.totalAvailableStock = 0.;
        this.totalLoadStock = 0.;
        for (EstoqueProntaEntrega estoque : results) {
            this.totalAvailableStock += estoque.getEstoqueDisponivel();
            this.totalLoadStock += estoque.getEstoqueCarga();
        }

        // The fields already hold the sums at this point, so these calls store the same values
        // again.
        setTotalAvailableStock(this.totalAvailableStock);
        setTotalLoadStock(this.totalLoadStock);

        // The service is disposed only after the loop; an exception from the query skips dispose.
        service.dispose();
        return results;
    }
}
