/*
 * Lists Produto records for a lookup screen, looked up with the stored search text through
 * listProdutosByCodigo and shown with the shared simple row view. setSearchText must run before a
 * load, since loadData reads the field. A failure shows its message as a toast and yields an empty
 * list.
 */
package br.com.fentanix.ionvendas.developer.lookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class ProdutoLookupAdapter extends LoaderListAdapter<Produto> {

    private String searchText;

    public ProdutoLookupAdapter(Context context, LoaderManager loaderManager, int rowLayoutId) {
        super(context, loaderManager, rowLayoutId);
    }

    @Override
    public View createRowView(int position, View currentView, ViewGroup parentView, Produto item) {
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
    protected List<Produto> loadData() {
        ProdutoBll bll = new ProdutoBll();
        try {
            // The search text goes in unchanged, and it is null until setSearchText is called.
            return bll.listProdutosByCodigo(searchText);
        } catch (Exception e) {
            // Posting to the main handler keeps the toast on the main thread.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // The finally block makes dispose run after both the successful return and the caught
            // exception.
            bll.dispose();
        }
        // The exception path returns an empty list here rather than null.
        return new ArrayList<>();
    }
}
