/*
 * Lists the ProdutoEmbalagem entries of one Produto for a lookup screen, loaded through
 * LoaderListAdapter and shown with the shared simple row view. The product is set through
 * setProduto and read by loadData, so it must be assigned before a load. setPlaceholder accepts a
 * value and stores nothing. A failed query shows its message as a toast and returns an empty list.
 */
package br.com.fentanix.ionvendas.developer.lookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoEmbalagemBll;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class ProdutoEmbalagemLookupAdapter extends LoaderListAdapter<ProdutoEmbalagem> {

    private Produto produto;

    public ProdutoEmbalagemLookupAdapter(Context context, LoaderManager loaderManager, int rowLayoutId) {
        super(context, loaderManager, rowLayoutId);
    }

    @Override
    public View createRowView(int position, View currentView, ViewGroup parentView, ProdutoEmbalagem item) {
        SimpleListViewRowView rowView;
        if ( currentView == null ) {
            rowView = SimpleListViewRowView_.create(getContext());
        } else {
            rowView = RowView.cast(currentView);
        }
        rowView.bind(item, position);
        return rowView;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setPlaceholder(String value) {
        // Intentionally empty.
    }

    @Override
    protected List<ProdutoEmbalagem> loadData() {
        ProdutoEmbalagemBll bll = new ProdutoEmbalagemBll();
        try {
            // The stored produto is passed as is, and it is null if setProduto was never called.
            return bll.findEmbalagensDoProduto(produto);
        } catch (Exception e) {
            // The toast is posted to the main handler so it is created on the main thread
            // regardless of where the loader runs loadData.
            IonApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Runs after both a return and a caught exception, releasing the business object every
            // time loadData runs.
            bll.dispose();
        }
        // Only the exception path reaches this point, and it returns an empty list so the adapter
        // never receives null.
        return new ArrayList<>();
    }
}
