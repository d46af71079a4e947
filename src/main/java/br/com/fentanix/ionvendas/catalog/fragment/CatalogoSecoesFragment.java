/*
 * Lists the sections of one catalog in a grid, loaded by CatalogSectionAdapter through the loader
 * manager and filtered by a search query. setupGrid builds the adapter and must run before
 * setCatalog or any search callback, since those use the adapter without a null check. Sending a
 * section forwards its first page through CatalogBridge and finishes the host activity. Opening a
 * section starts its page list with request code 2, and an OK result is forwarded the same way.
 * Loader start and finish switch the loading indicator on and off.
 */
package br.com.fentanix.ionvendas.catalog.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.catalogo.PaginasSecaoActivty_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.catalog.adapter.CatalogSectionAdapter;
import br.com.fentanix.ionvendas.bll.CatalogPageBll;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.catalog.broadcast.CatalogBridge;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.SecaoRowView;

import java.util.List;

public class CatalogoSecoesFragment extends IonFragment implements SecaoRowView.SecaoListener, SearchViewIon.SearchQueryListener,
    LoaderListAdapter.LoadListener {
  /**
   * Current search text, starting empty. It filters the first load in setupGrid and refills the
   * search view when the menu is built.
   */
  String query = "";
  Catalog catalog;
  GridView gridView;
  EmptyView emptyView;
  protected SearchViewIon searchView;
  private CatalogSectionAdapter adapter;

  /**
   * Requires setupGrid to have created the adapter. Changing the catalog restarts loading with the
   * new one.
   */
  public void setCatalog(Catalog catalog) {
    this.catalog = catalog;
    adapter.setCatalog(catalog);
    adapter.startLoader();
  }

  void setupGrid() {
    setHasOptionsMenu(true);
    getContentRoot().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    // Loader id 1, with this fragment as the row listener that receives send and open clicks.
    adapter = new CatalogSectionAdapter(getActivity(), getLoaderManager(), 1, this, catalog);
    // The filter is set before the first load, so a restored query already narrows the initial
    // results.
    adapter.setFilter(query);
    adapter.setLoadListener(this);
    gridView.setAdapter(adapter);
    gridView.setEmptyView(emptyView);
    // The first load uses initLoader; later filter or catalog changes call startLoader instead.
    adapter.initLoader();
  }

  @Override
  public void onTyping() {

  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    this.query = s;
    adapter.setFilter(s);
    adapter.startLoader();
    return false;
  }

  @Override
  public void onSendClicked(CatalogSection section, int position) {
    // Clicks that arrive after the fragment is gone are ignored.
    if (!isFragmentAlive()) return;
    CatalogPageBll bll = new CatalogPageBll();
    List<CatalogPage> items = bll.listCatalogPagesFiltered(section.getCatalogID(), section.getSectionId(), 1);
    // The business object is disposed right after the query, before its results are used.
    bll.dispose();
    // Only the first returned page is sent. An empty section sends nothing but still finishes the
    // activity.
    if (!items.isEmpty()) {
      CatalogBridge.getInstance().notifyOpenPage(null, items.get(0));
    }
    if (getActivity() != null)
      getActivity().finish();
  }

  @Override
  public void onOpenClicked(CatalogSection section, int position) {
    // Request code 2 is the one matched in onActivityResult.
    PaginasSecaoActivty_.createFragmentBuilder(this).catalog(catalog).catalogSection(section).startForResult(2);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes and cancelled results only reach super. On an OK result the "page" extra
    // is read from data.
    if (resultCode == Activity.RESULT_OK && requestCode == 2) {
      CatalogPage page = (CatalogPage) data.getSerializableExtra("page");
      CatalogBridge.getInstance().notifyOpenPage(null, page);
      if (getActivity() != null)
        getActivity().finish();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is inflated before the alive check, so a dead fragment still shows the search item,
    // just unconfigured.
    inflater.inflate(R.menu.menu_search, menu);
    if (!isFragmentAlive()) return;
    MenuItem searchItem = menu.findItem(R.id.action_search);
    searchView = SearchViewIon.fromMenuItem(searchItem);

    searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_catalogo_secoes");
    searchView.setQueryHint(getString(R.string.pesquisar_produtos));
    searchView.setOnQueryTextListener(this);

    // A saved non-empty query reopens the search view with that text. clearFocus keeps the view
    // from taking input focus on restore.
    if (query != null && query.length() > 0) {
      searchView.expandSearch();
      searchView.setQuery(query);
      searchView.clearFocus();
    }
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // Every keystroke restarts the loader with the new filter.
    this.query = s;
    adapter.setFilter(s);
    adapter.startLoader();
    return false;
  }

  @Override
  public void onLoadStarted() {
    setLoading(true);
  }

  @Override
  public void onLoadFinished() {
    setLoading(false);
  }
}
