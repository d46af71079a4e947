/*
 * Lists the sections of one catalog in the loader-backed list base, narrowed by optional filter
 * text. loadData reads the current catalog and filter and asks CatalogSectionBll for the sections.
 * createRowView binds them into SecaoRowView rows that report to the listener given at
 * construction. setCatalog and setFilter only store values, which take effect at the next load.
 */
package br.com.fentanix.ionvendas.catalog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CatalogSectionBll;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SecaoRowView;
import br.com.fentanix.ionvendas.view.row.SecaoRowView_;

import java.util.ArrayList;
import java.util.List;

public class CatalogSectionAdapter  extends LoaderListAdapter<CatalogSection> {
    private SecaoRowView.SecaoListener sectionListener;
    /**
     * This catalog's id selects the sections; it must be set before a load, since loadData
     * dereferences it.
     */
    private Catalog catalog;
    private String filter;

    public CatalogSectionAdapter(Context c, androidx.loader.app.LoaderManager loaderManager, int loadingLayoutId, SecaoRowView.SecaoListener listener, Catalog catalog) {
        super(c, loaderManager, loadingLayoutId, new ArrayList<CatalogSection>());
        this.sectionListener = listener;
        this.catalog = catalog;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, CatalogSection item) {
        SecaoRowView rv;
        // Builds a new row when none is recycled; otherwise it casts the recycled view back to a
        // SecaoRowView before rebinding the listener and item.
        if (convertView == null) {
            rv = SecaoRowView_.create(getContext());
        } else {
            rv = (SecaoRowView) RowView.cast(convertView);
        }
        rv.setOnSecaoListener(this.sectionListener);
        rv.bindSecao(item, position);
        return rv;
    }

    public void setCatalog(Catalog value){
        this.catalog = value;
    }

    @Override
    protected List<CatalogSection> loadData() {
        // The list stays empty if anything in the try throws, including a null catalog, so the
        // caller gets an empty list after the toast.
        List<CatalogSection> dataList = new ArrayList<CatalogSection>();
        CatalogSectionBll bll = null;
        try {
            bll = new CatalogSectionBll();
            // The filter is passed as is, null included; how null is treated is up to
            // listCatalogSections.
            dataList = bll.listCatalogSections(catalog.getCatalogId(), filter);
        } catch (final Exception ex) {
            // Loading runs off the UI thread, so the error is shown through the main handler
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IonApplication.getInstance(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Disposes the Bll on both success and failure; the null check covers a constructor
            // that threw.
            if (bll != null) bll.dispose();
        }
        return dataList;
    }

    public void setFilter(String value){
        this.filter = value;
    }
}
