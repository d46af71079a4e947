package br.com.fentanix.ionvendas.activity.base;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

/**
 * Screen for picking one or several items of a list (listView, emptyView when empty) that the
 * search field of the toolbar filters. Clicks reach onItemClick, checks reach onItemCheckedChanged.
 */
@SuppressLint("Registered")
public abstract class BaseSearchFilterActivity<T, A extends SelectableAdapter<T>> extends BaseActivity
    implements SearchViewIon.SearchQueryListener, ClickableListAdapter.ItemClickListener<T>, SelectableAdapter.SelectionListener<T> {
  protected ListView listView;
  protected EmptyView emptyView;
  protected SearchViewIon searchView;
  protected String query;

  private A adapter;
  private boolean filterEnabled = true;

  protected abstract A createAdapter();

  public A getAdapter() {
    return adapter;
  }

  protected int getMenuResource() {
    return R.menu.menu_search;
  }

  public boolean isFilterEnabled() {
    return filterEnabled;
  }

  public void setFilterEnabled(boolean filterEnabled) {
    this.filterEnabled = filterEnabled;
  }

  /**
   * Runs once listView and emptyView are bound.
   */
  protected void setupList() {
    listView.setEmptyView(emptyView);
    setupAdapter();
  }

  /**
   * Builds the adapter again from createAdapter, as after the items or their order changed.
   */
  protected void setupAdapter() {
    adapter = createAdapter();
    if (adapter != null) {
      adapter.setListener(this);
      adapter.setSelectionListener(this);
    }
    listView.setAdapter(adapter);
  }

  @Override
  public void onItemClick(View view, T item, int position) {
  }

  @Override
  public void onSelectionChanged(View view, int position, T item, boolean selected, int selectedCount) {
    onItemCheckedChanged(view, position, item, selected, selectedCount);
  }

  public void onItemCheckedChanged(View view, int position, T item, boolean checked, int checkedCount) {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(getMenuResource(), menu);

    if (menu.findItem(R.id.action_search) != null) {
      searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));
      searchView.setQueryHint(getString(R.string.pesquisar));
      searchView.setOnQueryTextListener(this);

      // A query restored from the saved state is applied again.
      if (query != null && !query.isEmpty()) {
        searchView.expandSearch();
        searchView.setQuery(query);
        searchView.clearFocus();
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onQueryTextSubmit(String text) {
    searchView.clearFocus();
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    query = newText;
    if (adapter != null) {
      adapter.getFilter().filter(newText);
    }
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
