/*
 * Lists the items of one stock collection: setupViews filters a HistoricoColetaEstoqueItemLoader
 * by coletaId, binds it to the list with an empty view and starts loading, while the loader's
 * start and finish callbacks toggle the loading indicator.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.coleta.HistoricoColetaEstoqueItemLoader;
import br.com.fentanix.ionvendas.view.EmptyView;

@SuppressLint("Registered")
public class ConsultarHistoricoColetasEstoqueItensActivity extends ConsultaBaseActivity implements LoaderListAdapter.LoadListener {

    /**
     * Must be set before setupViews runs, since the loader's filter is copied from it only once.
     */
    String coletaId;
    ListView listView;
    EmptyView emptyView;

    void setupViews() {
        listView.setEmptyView(emptyView);

        HistoricoColetaEstoqueItemLoader adapter = new HistoricoColetaEstoqueItemLoader(this, getSupportLoaderManager(), 1);
        adapter.setLoadListener(this);
        adapter.setFilter(coletaId);
        listView.setAdapter(adapter);
        adapter.initLoader();
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public String getScreenName() {
        return "ConsultarHistoricoColetasEstoqueActivity";
    }
}
