package br.com.fentanix.ionvendas.activity.base;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

/**
 * Screen that lists items in listView (emptyView when there are none) and filters them with the
 * search field of the toolbar. The subclass gives the adapter and reacts to the query.
 */
@SuppressLint("Registered")
public abstract class BaseSearchActivity<A extends ListAdapter> extends BaseActivity implements SearchViewIon.SearchQueryListener {
  protected ListView listView;
  protected EmptyView emptyView;
  protected SearchViewIon searchView;
  protected String query;

  private A adapter;

  protected abstract A createAdapter();

  public A getAdapter() {
    return adapter;
  }

  /**
   * Runs once listView and emptyView are bound.
   */
  protected void initList() {
    adapter = createAdapter();
    listView.setEmptyView(emptyView);
    listView.setAdapter(adapter);
  }

  /**
   * Reloads a loader adapter's list. The subclass sets the adapter's filter after calling this, so the reload is posted
   * to run after it.
   */
  protected void onQueryChanged(String query) {
    if (adapter instanceof LoaderListAdapter) {
      listView.post(((LoaderListAdapter<?>) adapter)::startLoader);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    onCreateSearchMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  protected void onCreateSearchMenu(Menu menu) {
    searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));
    searchView.setQueryHint(getString(R.string.pesquisar));
    searchView.setOnQueryTextListener(this);

    // A query restored from the saved state is shown again.
    if (query != null && !query.isEmpty()) {
      searchView.expandSearch();
      searchView.setQuery(query);
      searchView.clearFocus();
    }
  }

  @Override
  public boolean onQueryTextSubmit(String text) {
    searchView.clearFocus();
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    query = newText;
    onQueryChanged(newText);
    return true;
  }

  @Override
  public void onBackPressed() {
    if (searchView != null && searchView.handleBackPressed()) {
      return;
    }
    super.onBackPressed();
  }
}
