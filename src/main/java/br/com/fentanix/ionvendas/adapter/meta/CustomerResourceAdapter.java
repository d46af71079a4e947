/*
 * Loads CustomerResource entries through the loader-based base adapter and shows them as rows.
 * loadData first adds the resources matched by customer name and the current filter, then every
 * resource, in that order. Nothing removes duplicates, so an entry can appear in both parts. A
 * failure is logged instead of thrown.
 */
package br.com.fentanix.ionvendas.adapter.meta;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.view.row.CustomerResourceRowView;
import br.com.fentanix.ionvendas.view.row.CustomerResourceRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class CustomerResourceAdapter extends LoaderListAdapter<CustomerResource> {

    private String customerName;
    /**
     * Null until setFilter is called; read only when loadData next runs.
     */
    private String filter;

    public CustomerResourceAdapter(BaseActivityRoot context, LoaderManager loaderManager,
                                    int loaderId, String customerName) {

        super(context, loaderManager, loaderId, new ArrayList<CustomerResource>());

        this.customerName = customerName;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent,
                        CustomerResource item) {

        CustomerResourceRowView row;

        if (null == convertView) {
            row = CustomerResourceRowView_.build(getContext());
        } else {
            row = (CustomerResourceRowView) RowView.cast(convertView);
        }

        row.bind(item, position);
        return row;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Empty and without a call to super, so tapping a row does nothing and the base class's
     * selection handling is skipped.
     */
    @Override
    public void onRowSelected(View view, CustomerResource item, int position) {

    }

    @Override
    protected List<CustomerResource> loadData() {

        List<CustomerResource> dataList = new ArrayList<>();

        // try-with-resources closes the service whether the queries succeed or throw.
        try (ReportService service = new ReportService()){

            dataList.addAll(service.getCustomerResourcesByName(customerName, filter));
            dataList.addAll(service.getAllResources());

        } catch (Exception e) {
            // The list is still returned. It may be empty or hold only the name-matched part if
            // the second query failed.
            Logger.error("CustomerResourceAsyncTaskLoader", e.getMessage(), e);
        }

        return dataList;
    }
}
