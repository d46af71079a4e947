/*
 * Lists CampanhaDesconto records for a lookup screen, loaded through the LoaderListAdapter base
 * and drawn with the shared simple row view. The name and code filters are kept in fields that
 * loadData reads, so they must be set before a load starts; a filter never set stays null. A
 * failed query shows its message as a toast and yields an empty list.
 */
package br.com.fentanix.ionvendas.developer.lookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class CampanhaDescontoLookupAdapter extends LoaderListAdapter<CampanhaDesconto> {

    private String nameFilter;
    private String codeFilter;

    public CampanhaDescontoLookupAdapter(Context context, LoaderManager loaderManager, int rowLayoutId) {
        super(context, loaderManager, rowLayoutId);
    }

    @Override
    public View createRowView(int position, View currentView, ViewGroup parentView, CampanhaDesconto item) {
        SimpleListViewRowView rowView;
        if ( currentView == null ) {
            rowView = SimpleListViewRowView_.create(getContext());
        } else {
            rowView = RowView.cast(currentView);
        }
        rowView.bind(item, position);
        return rowView;
    }

    public void setCodeFilter(String codeFilter) {
        this.codeFilter = codeFilter;
    }

    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
    }

    @Override
    protected List<CampanhaDesconto> loadData() {
        CampanhaDescontoBll bll = new CampanhaDescontoBll();
        try {
            // Both stored filters are passed as they are, nulls included.
            return bll.buscarCampanhasComFallback(nameFilter, codeFilter);
        } catch (Exception e) {
            // Posting to the main handler puts the toast on the main thread even when the loader
            // calls loadData elsewhere.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // dispose runs in finally, so the business object is released after a successful
            // return as well as after an exception.
            bll.dispose();
        }
        // This line is reached only when the query threw, and it returns an empty list rather than
        // null.
        return new ArrayList<>();
    }
}
