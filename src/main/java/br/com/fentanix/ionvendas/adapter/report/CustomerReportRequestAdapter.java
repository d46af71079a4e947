/*
 * Lists CustomerReportRequest entries loaded by ReportService.getReportRequests using a filter
 * fixed at construction. Each row gets the listener passed to the constructor and is bound through
 * bindRequest. A load failure is logged and yields an empty list, and the service is disposed
 * either way.
 */
package br.com.fentanix.ionvendas.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.view.row.CustomerReportRequestRowView;
import br.com.fentanix.ionvendas.view.row.CustomerReportRequestRowView_;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.List;

public class CustomerReportRequestAdapter
    extends LoaderListAdapter<CustomerReportRequest> {

    /**
     * Both fields are set only in the constructor and read on every bind or load.
     */
    private CustomerReportRequestRowView.ReportRequestItemListener reportRequestListener;
    private String requestFilter;

    /**
     * Construtor
     */
    public CustomerReportRequestAdapter(Context context, androidx.loader.app.LoaderManager loaderManager,
                                        int pageSize, String filter,
                                        CustomerReportRequestRowView.ReportRequestItemListener reportRequestListener) {
        // The base class starts with an empty list before any load has run.
        super(context, loaderManager, pageSize, new ArrayList<CustomerReportRequest>());

        this.reportRequestListener = reportRequestListener;
        this.requestFilter = filter;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent,
                              CustomerReportRequest item) {

        CustomerReportRequestRowView rowView;

        if (convertView == null) {
            rowView = CustomerReportRequestRowView_.build(getContext());
        } else {
            // A recycled view is cast directly and must be a CustomerReportRequestRowView.
            rowView = (CustomerReportRequestRowView) convertView;
        }

        // Set on each call so a recycled row always holds this adapter's listener.
        rowView.setOnReportRequestItemListener(reportRequestListener);

        rowView.bindRequest(item, position);

        return rowView;
    }

    @Override
    protected List<CustomerReportRequest> loadData() {

        List<CustomerReportRequest> reportRequests = new ArrayList<>();

        ReportService reportService = new ReportService();

        try {

            // The second argument is passed as null; if this call throws, reportRequests keeps the
            // empty list made above.
            reportRequests = reportService.getReportRequests(this.requestFilter, null);

        } catch (Exception ex) {
            LogManager.error(ex, "Erro ao listar requisições de relatórios");
        } finally {
            // Runs on success and on failure, so the service is disposed once per load.
            reportService.dispose();
        }

        return reportRequests;
    }
}
