/*
 * Shows commercial policies in a list backed by a PoliticaComercialLoader and reports load
 * progress through the loading indicator and the action-bar subtitle. setupList runs once the list
 * and empty views are bound; it creates the adapter and loads only when a search is already set,
 * and setSearch later applies a new search and restarts the loader.
 */
package br.com.fentanix.ionvendas.consulta.politica;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.consulta.PoliticaComercialLoader;
import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.view.EmptyView;

public class PoliticasListFragment extends IonFragment implements LoaderListAdapter.LoadListener {

    ListView listView;

    EmptyView emptyView;

    /**
     * Null means no load has been requested.
     */
    PoliticaSearch search;

    private PoliticaComercialLoader adapter;

    void setupList() {

        listView.setEmptyView(emptyView);

        // Loader id 1 identifies this list's loader within the fragment's own LoaderManager.
        adapter = new PoliticaComercialLoader(getBaseActivityRoot(), androidx.loader.app.LoaderManager.getInstance(this), 1);
        adapter.setModoEdicao(true);

        listView.setAdapter(adapter);

        adapter.setLoadListener(this);

        // The first load uses initLoader; later searches through setSearch use startLoader.
        if (search != null) {
            adapter.setPesquisa(search);
            adapter.initLoader();
        }

    }

    public void clearList() {

        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Needs setupList to have run, since it uses adapter; a null search is stored but triggers no
     * reload, so the previous rows stay.
     */
    public void setSearch(PoliticaSearch search) {

        this.search = search;

        if (search != null) {
            adapter.setPesquisa(search);
            adapter.startLoader();
        }
        
    }

    @Override
    public void onLoadFinished() {

        // Without an action bar or a search no subtitle is set, but the loading indicator is still
        // turned off.
        if(getActionBar() == null || search == null) {
            setLoading(false);
            return;
        }

        // A null start date means current
        // policies are shown.
        if (search.getInicioVigencia() == null ) {

            StringBuilder message = new StringBuilder();

            message.append("Exibindo pol\u00edticas vigentes");

            getActionBar().setSubtitle(message.toString());
        } else {

            StringBuilder message = new StringBuilder();

            message.append("Filtrando por data");

            getActionBar().setSubtitle(message.toString());

        }

        setLoading(false);

    }


    @Override
    public void onLoadStarted() {

        setLoading(true);

    }

}
