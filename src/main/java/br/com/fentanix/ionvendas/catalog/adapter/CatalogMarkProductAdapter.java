/*
 * Lists the products of an order for marking into a catalog, using the loader-backed list base.
 * loadData reads the order given at construction and the filter text set by setFilter, and asks
 * CatalogProdutoService for the rows. createRowView then binds each item to a
 * CatalogProductMarkRowView. Set the send-to-catalog listener before rows are drawn, because each
 * bind copies its current value into the row. A filter change only shows after the next load.
 */
package br.com.fentanix.ionvendas.catalog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CatalogProdutoService;
import br.com.fentanix.ionvendas.entity.CatalogMarkProduto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.row.CatalogProductMarkRowView;
import br.com.fentanix.ionvendas.view.row.CatalogProductMarkRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class CatalogMarkProductAdapter extends LoaderListAdapter<CatalogMarkProduto> {

    /**
     * This order's products are listed; it is fixed at construction and passed to findProdutos on
     * every load.
     */
    private Pedido order;
    private String filter;
    private CatalogProductMarkRowView.OnSendToCatalogListener sendToCatalogListener;

    public CatalogMarkProductAdapter(Context c, androidx.loader.app.LoaderManager loaderManager, int layoutId, Pedido p) {
        super(c, loaderManager, layoutId, new ArrayList<CatalogMarkProduto>());
        this.order = p;
    }

    public String getFilterText() {
        return filter;
    }

    /**
     * Reports highlighting as off for these rows, overriding the base adapter's default.
     */
    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, CatalogMarkProduto item) {
        CatalogProductMarkRowView rv;
        if (convertView == null) {
            rv = CatalogProductMarkRowView_.create(getContext());
        } else {
            rv = (CatalogProductMarkRowView) RowView.cast(convertView);
        }
        // Copies the current listener into the row on each bind, so a null listener leaves the row
        // with none. A later setSendToCatalogListener call only reaches rows bound after it.
        rv.setOnSendToCatalogListener(sendToCatalogListener);
        rv.bindItem(item, position);
        return rv;
    }

    public void setSendToCatalogListener(CatalogProductMarkRowView.OnSendToCatalogListener listener) {
        this.sendToCatalogListener = listener;
    }

    @Override
    protected List<CatalogMarkProduto> loadData() {
        // The list starts empty, so a failure in the service leaves an empty list to return after
        // the toast.
        List<CatalogMarkProduto> dataList = new ArrayList<>();
        CatalogProdutoService bll = null;
        try {
            bll = new CatalogProdutoService();
            dataList = bll.findProdutos(this.order, getFilterText());
        } catch (final Exception ex) {
            // Loading runs off the UI thread, so the error is shown through the main handler
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IonApplication.getInstance(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } finally {
            // The service is disposed whether or not the query succeeded; the null check covers a
            // constructor that threw before the assignment.
            if (bll != null) {
                bll.dispose();
            }
        }
        return dataList;
    }

    /**
     * Stores the text used by the next loadData; it does not start a reload by itself.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }
}
