/*
 * Lists suppliers from FornecedorService, filtered by a name, and binds each one to a
 * SaldoFornecedorRowView. The filter is read at load time, so setFiltroNome must be called before
 * the load it is meant to affect. A failing query is logged and produces an empty list.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SaldoFornecedorRowView;
import br.com.fentanix.ionvendas.view.row.SaldoFornecedorRowView_;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.List;

public class SaldoFornecedorLoader extends LoaderListAdapter<Fornecedor> {

    /**
     * Passed to the service unchanged, including null when it was never set.
     */
    private String filtroNome;

    public SaldoFornecedorLoader(Context context,
                                 LoaderManager loaderManager,
                                 int loaderId) {
        // Unlike the other loaders in this package, it passes no initial list to the base
        // constructor.
        super(context, loaderManager, loaderId);
    }

    @Override
    public View createRowView(int position, View convertView, final ViewGroup parent, Fornecedor item) {
        SaldoFornecedorRowView view;
        if (convertView == null) {
            view = SaldoFornecedorRowView_.create(getContext());
        } else {
            view = (SaldoFornecedorRowView) RowView.cast(convertView);
        }
        view.bindFornecedor(item, position);
        return view;
    }

    @Override
    public boolean isHighlightEnabled() {
        return true;
    }

    public void setFiltroNome(String filtroNome) {
        this.filtroNome = filtroNome;
    }

    @Override
    protected List<Fornecedor> loadData() {
        FornecedorService fornecedorService = new FornecedorService();
        try {
            // The finally block still disposes the service before this result reaches the caller.
            return fornecedorService.listFornecedoresByRestricao(filtroNome);
        }
        catch (Exception ex){
            LogManager.error(ex, "Erro ao listar fornecedores com o saldo cc");
        }
        finally {
            fornecedorService.dispose();
        }
        // Reached only when the query threw, and returns a new empty list rather than null.
        return new ArrayList<>();
    }


}
