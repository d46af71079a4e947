/*
 * Lists catalogs in a loader-backed list, drawing each one with a CatalogoFiltroRowView that
 * forwards user actions to the listener given at construction. The base adapter calls loadData to
 * fetch the rows through CatalogBll, passing the category, search text and active-only fields. It
 * then calls createRowView to draw each item, reusing recycled rows where it can.
 */
package br.com.fentanix.ionvendas.catalog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CatalogBll;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.view.row.CatalogoFiltroRowView;
import br.com.fentanix.ionvendas.view.row.CatalogoFiltroRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class CatalogFilterAdapter  extends LoaderListAdapter<Catalog> {
    /**
     * These filter values are passed unchanged to findCatalogs on each load, and they start as
     * null, null and false.
     */
    private String categoryFilter;
    private String searchText;
    private boolean onlyActive;

    private CatalogoFiltroRowView.CatalogoFiltroListener filterListener;

    public CatalogFilterAdapter(Context c, androidx.loader.app.LoaderManager loaderManager, int layoutId, CatalogoFiltroRowView.CatalogoFiltroListener listener) {
        super(c, loaderManager, layoutId, new ArrayList<Catalog>());
        this.filterListener = listener;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Catalog item) {
        CatalogoFiltroRowView rv;
        // A null convertView means no row can be recycled, so a new row view is built; otherwise
        // the recycled view is cast back and rebound.
        if (convertView == null) {
            rv = CatalogoFiltroRowView_.build(getContext());
        } else {
            rv = (CatalogoFiltroRowView) RowView.cast(convertView);
        }
        // The listener is set on every bind, so a reused row always reports to this adapter's
        // listener before bindCatalog fills it with the item and position.
        rv.setOnCatalogoFiltroListener(this.filterListener);
        rv.bindCatalog(item, position);
        return rv;
    }

    @Override
    protected List<Catalog> loadData() {
        // The list starts empty, so if CatalogBll or findCatalogs throws, the caller still gets an
        // empty list after the error toast rather than null.
        List<Catalog> list = new ArrayList<>();
        CatalogBll catalogBll = null;
        try {
            catalogBll = new CatalogBll();
            list = catalogBll.findCatalogs(categoryFilter, searchText, onlyActive);
            catalogBll.dispose();
        } catch (final Exception ex) {
            // Loading runs off the UI thread, so the error is shown through the main handler
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IonApplication.getInstance(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } finally {
            if (catalogBll != null) catalogBll.dispose();
        }
        return list;
    }
}
