/*
 * Shows the customer list through a ClienteAdapter bound to an InfiniteListView, and reacts to the
 * adapter's search, reset, refresh and scroll callbacks. configureList builds the adapter and
 * sends selection events either to the host activity or to the base fragment's detail and
 * new-order actions. It then starts a search with the current searchText. onResetRequested records
 * the start time. onSearchFinished logs the elapsed time, sets load-more from the adapter's loader
 * state, clears the loading state and publishes the total count to the action bar subtitle and the
 * cliente listener. Several callbacks return early while the adapter is still null.
 */
package br.com.fentanix.ionvendas.customer.list;

import android.util.Log;

import br.com.fentanix.ionvendas.adapter2.EntityGridAdapter;
import br.com.fentanix.ionvendas.adapter2.InfiniteRowAdapter;
import br.com.fentanix.ionvendas.adapter2.SearchListAdapter;
import br.com.fentanix.ionvendas.adapter3.ClienteAdapter;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListView;

import androidx.loader.app.LoaderManager;

public class ClientListFragment
  extends ClienteListBaseFragment
  implements app.query.FilterSet.FilterSetHolder, SearchListAdapter.SearchCallback, InfiniteRowAdapter.ScrollListener
{
  /**
   * Assigned by the subclass when its view is bound; configureList and setEmptyView use it without
   * a null check, so it must be set before either runs.
   */
  InfiniteListView<Cliente> listView;
  /**
   * Set in onResetRequested and subtracted in onSearchFinished; if a search finishes with no reset
   * before it, the value is still 0 and the log shows the full current epoch time.
   */
  private long loadStartTime;
  private ClienteAdapter adapter;
  
  @Override
  public int getTipoListagem()
  {
    // Zero until configureList creates the adapter, then the adapter's total row count, which
    // onSearchFinished shows as the subtitle.
    return adapter == null ? 0 : adapter.getTotalCount();
  }
  
  @Override
  protected void setEmptyView(EmptyView emptyView)
  {
    listView.getListView().setEmptyView(emptyView);
  }
  
  @Override
  protected void configureList(LayoutConfiguration layout)
  {
    logTag = "ClienteListFragment";
    if (getActivity() == null) {
      return;
    }
    setLoading(true);
    // Reached only with an attached activity; the loader manager is scoped to this fragment, so
    // its loaders follow the fragment's lifecycle.
    adapter = new ClienteAdapter(getActivity(), LoaderManager.getInstance(this), 1, layout, this, getBaseActivityRoot().isOnlineAndLandscape());
    
    adapter.setCallback(this);
    // A host activity that implements ClienteListener gets selection events directly; otherwise
    // the inline listener forwards them to the base fragment's methods.
    if ((getActivity() instanceof ClienteAdapter.ClienteListener)) {
      adapter.setListener((ClienteAdapter.ClienteListener)getActivity());
    } else {
      adapter.setListener(new ClienteAdapter.ClienteListener()
      {
        @Override
        public void onSelectionChanged(EntityGridAdapter gridAdapter, Cliente cliente)
        {
          atualizarDetalhes(cliente);
        }
        
        @Override
        public void onItemClicked(EntityGridAdapter gridAdapter, Cliente cliente)
        {
          exibirDetalhes(cliente);
        }
        
        @Override
        public void onNewOrderClick(Cliente cliente)
        {
          abrirNovoPedido(cliente);
        }
      });
    }
    // The adapter is attached to the list before the first search, and the row listener is set
    // last.
    listView.setAdapter(adapter);
    adapter.search(searchText);
    adapter.setRowListener(this);
  }
  
  @Override
  public void onResetRequested(boolean indeterminate)
  {
    loadStartTime = System.currentTimeMillis();
    Log.d(logTag, "Carregando clientes...");
    if (indeterminate) {
      setLoading(true);
    }
  }
  
  @Override
  public void reloadList(String query)
  {
    if (adapter != null)
    {
      // searchText changes only when an adapter exists, so a query sent before configureList is
      // dropped.
      searchText = query;
      adapter.reloadSearch(query);
    }
  }
  
  @Override
  public void onRefreshStarted()
  {
    if ((!isFragmentAlive()) || (adapter == null)) {
      return;
    }
    // Load-more stays off during the refresh; onSearchFinished turns it back on only if the
    // adapter's loader is still active.
    listView.setLoadMoreEnabled(false);
    adapter.search(searchText);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (adapter != null) {
      adapter.clearSearcher();
    }
  }
  
  @Override
  public void onRefreshFinished()
  {
    // Shows the loading state again, then reloads with the last query.
    setLoading(true);
    reloadList(searchText);
  }
  
  @Override
  public app.query.FilterSet getFilterSet()
  {
    return super.buildFilters();
  }
  
  @Override
  public void onSearchFinished()
  {
    Log.d(logTag, "Feito! Time: " + (System.currentTimeMillis() - loadStartTime));
    if (!isFragmentAlive()) {
      return;
    }
    if (adapter == null) {
      return;
    }
    listView.setLoadMoreEnabled(adapter.isLoaderActive());
    
    listView.stopLoading();
    setLoading(false);
    if (getActionBar() != null) {
      // Concatenating with an empty string turns the int count into text, so 42 becomes "42".
      getActionBar().setSubtitle("" + getTipoListagem());
    }
    if (getClienteListener() != null) {
      getClienteListener().onClienteAcao(this, getTipoListagem());
    }
  }
}
