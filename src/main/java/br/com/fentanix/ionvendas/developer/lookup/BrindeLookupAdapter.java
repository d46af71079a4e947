/*
 * Lists Brinde items for a lookup screen, loaded through the LoaderListAdapter base and shown with
 * the shared simple row view. loadData reads the stored search text, so setSearchText must be
 * called before a load starts. A failure is shown to the user as a toast and produces an empty
 * list.
 */
package br.com.fentanix.ionvendas.developer.lookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class BrindeLookupAdapter extends LoaderListAdapter<Brinde> {

    private String searchText;

    public BrindeLookupAdapter(Context context, LoaderManager loaderManager, int rowLayoutId) {
        super(context, loaderManager, rowLayoutId);
    }

    @Override
    public View createRowView(int position, View currentView, ViewGroup parentView, Brinde item) {
        SimpleListViewRowView rowView;
        if ( currentView == null ) {
            rowView = SimpleListViewRowView_.create(getContext());
        } else {
            rowView = RowView.cast(currentView);
        }
        rowView.bind(item, position);
        return rowView;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    protected List<Brinde> loadData() {
        // try-with-resources closes the rules object whether the query returns or throws.
        try(BrindeRules rules = new BrindeRules()) {
            return rules.listarBrindesPorNome(searchText);
        } catch (Exception e) {
            // The toast is posted to the main handler instead of being shown directly, so it is
            // created on the main thread whatever thread loadData runs on. The empty list that
            // follows keeps null away from the adapter.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            return new ArrayList<>();
        }
    }
}
