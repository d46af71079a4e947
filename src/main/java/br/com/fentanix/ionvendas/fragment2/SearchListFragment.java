/*
 * Base for list screens filtered by a search field in the options menu. The adapter comes from
 * createAdapter, with this fragment as its click and selection listener; every query submitted or
 * typed is stored in query, passed to onQueryChanged and to the adapter's filter. When the menu is
 * rebuilt, a stored non-empty query re-expands the search view and reapplies the filter, so
 * filtering survives menu recreation.
 */
package br.com.fentanix.ionvendas.fragment2;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

@SuppressLint("Registered")
public abstract class SearchListFragment<T extends EntityProtocol & EntityDescription, Adapter extends FilterableListAdapter<T>> extends IonFragment implements SearchViewIon.SearchQueryListener, ClickableListAdapter.ItemClickListener<T>, SelectableAdapter.SelectionListener<T> {

    protected ListView listView;
    protected EmptyView emptyView;
    protected SearchViewIon searchView;
    private Adapter adapter;
    /**
     * Starts empty so no filter is restored the first time the menu is created.
     */
    protected String query = "";

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        onQueryChanged(query);
        if (getAdapter() != null) {
            getAdapter().getFilter().filter(query);
        }
        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        this.query = query;
        onQueryChanged(query);
        if (getAdapter() != null) {
            getAdapter().getFilter().filter(query);
        }
        return false;
    }

    @Override
    public void onSelectionChanged(View view, int position, T entity, boolean selected, int totalSelection) {
        // Do nothing
    }

    protected void onQueryChanged(String query) {
        // Nada acontece
    }

    /**
     * listView must be non-null here: assign it in the subclass or override getListView. A null
     * adapter is still passed to the list, clearing any previous one.
     */
    protected final void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            adapter.setListener(this);
            adapter.setSelectionListener(this);
        }
        listView.setAdapter(adapter);
    }

    protected int getMenuResource() {
        return R.menu.menu_search;
    }

    @Override
    public void onTyping() {
    }

    protected void initViews() {
        // getListView returns null by default, in which case a listView already assigned by the
        // subclass is kept.
        if (getListView() != null) {
            listView = getListView();
        }
        // emptyView is not set in this class; a subclass must assign it before initViews for the
        // empty state to show.
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        setupAdapter();
    }

    protected abstract Adapter createAdapter();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Associa os itens do menu
        inflater.inflate(getMenuResource(), menu);
        // The menu resource must contain action_search; otherwise this throws so the mistake shows
        // on first menu creation.
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        if (menuSearch == null) {
            throw new RuntimeException("Você deve informar um menu resource que tenha o SearchViewIon action_search");
        }

        searchView = SearchViewIon.fromMenuItem(menuSearch);
        searchView.setQueryHint(getString(R.string.pesquisar));
        searchView.setOnQueryTextListener(this);

        if (query != null && query.length() > 0) {
            searchView.expandSearch();
            searchView.setQuery(query);
            // The restored query is shown without the field keeping focus.
            searchView.clearFocus();
            if (getAdapter() != null) {
                getAdapter().getFilter().filter(query);
            }
        }
    }

    @Override
    public void onItemClick(View view, T item, int position) {
        // Esse metodo pode ser implementado nas classes filhas
    }

    protected ListView getListView() {
        return null;
    }
}
