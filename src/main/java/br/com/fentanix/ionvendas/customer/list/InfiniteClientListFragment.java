/*
 * Concrete ClientListFragment that feeds arguments, saved state and views into the infinite-scroll
 * customer list. onCreate installs its own notifier and registers itself. It copies the
 * selection-mode flag and the two filter booleans from the arguments and restores the query, flag
 * and filter from saved state before the superclass creates. onCreateView falls back to
 * fragment_cliente_infinite_list, and onViewCreated fires onViewChanged, which binds the
 * InfiniteListView used by ClientListFragment and then calls refreshViews. Layout loading is
 * pushed to a background thread, and the layout is applied back on the UI thread.
 */
package br.com.fentanix.ionvendas.customer.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.FilterManagerView;
import br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfiniteClientListFragment
  extends ClientListFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the view from onCreateView until onDestroyView; all id lookups go through it and return
   * null while it is unset.
   */
  private View rootView;
  /**
   * Receives this fragment's registration during onCreate and is fired once the view exists in
   * onViewCreated.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
  
  public InfiniteClientListFragment()
  {
    new HashMap<>();
  }
  
  /**
   * Returns a builder whose with... calls fill the argument bundle for a new instance.
   */
  public static InfiniteClientListFragmentBuilder newBuilder()
  {
    return new InfiniteClientListFragmentBuilder();
  }
  
  private void initializeState(Bundle savedInstanceState)
  {
    // Must run while lifecycleHelper is the current notifier, so it is called between the two
    // replaceNotifier calls.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    restoreSavedState(savedInstanceState);
  }
  
  private void readArguments()
  {
    Bundle args = getArguments();
    if (args != null)
    {
      // A key absent from the arguments leaves the inherited field unchanged.
      if (args.containsKey("mModoSelecaoCliente")) {
        selectMode = args.getBoolean("mModoSelecaoCliente");
      }
      if (args.containsKey("clientesTV8")) {
        filterTv8 = args.getBoolean("clientesTV8");
      }
      if (args.containsKey("clientesNF")) {
        filterNf = args.getBoolean("clientesNF");
      }
    }
  }
  
  private void restoreSavedState(Bundle savedInstanceState)
  {
    // A null bundle means first creation, so nothing is restored.
    if (savedInstanceState == null) {
      return;
    }
    // Read back under the keys onSaveInstanceState uses; missing keys give null, false and null.
    searchText = savedInstanceState.getString("mCurrentQuery");
    pendingFlag = savedInstanceState.getBoolean("tabletLandscape");
    currentFilter = ((ClienteListBaseFragment.FilterType)savedInstanceState.getSerializable("lastModeEditFilter"));
  }
  
  @Override
  protected void loadLayoutConfiguration()
  {
    // The superclass load runs on a background thread; a throwable is handed to the default
    // uncaught-exception handler for the current thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          InfiniteClientListFragment.super.loadLayoutConfiguration();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  @Override
  protected void applyLayout(final LayoutConfiguration layout)
  {
    // Posted to the UI thread with zero delay, because applying the layout updates views.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        InfiniteClientListFragment.super.applyLayout(layout);
      }
    }, 0L);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Route view-change callbacks to this fragment's notifier while the superclass initializes.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initializeState(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The earlier notifier is put back so registrations after this fragment's creation do not
    // reach lifecycleHelper.
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the infinite-list layout only when the superclass supplies no view; attachToRoot is
    // false because the fragment manager attaches it.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_cliente_infinite_list, container, false);
    }
    return rootView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Cleared so the old view tree is not retained; the next onViewChanged rebinds these fields.
    rootView = null;
    emptyView = null;
    filterManagerView = null;
    listView = null;
  }
  
  @Override
  public void onViewChanged(HasViews finder)
  {
    // Each lookup goes through internalFindViewById, which searches rootView.
    emptyView = ((EmptyView)finder.internalFindViewById(R.id.emptyView));
    filterManagerView = ((FilterManagerView)finder.internalFindViewById(R.id.linearRemoverFiltros));
    // If the view id were wrong, listView would be null and setEmptyView and configureList would
    // fail.
    listView = ((InfiniteListView)finder.internalFindViewById(R.id.infiniteListView));
    // Runs only after emptyView, filterManagerView and listView are all assigned.
    refreshViews();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int resourceId)
  {
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(resourceId);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Uses the same three keys that restoreSavedState reads on recreation.
    outState.putString("mCurrentQuery", searchText);
    outState.putBoolean("tabletLandscape", pendingFlag);
    outState.putSerializable("lastModeEditFilter", currentFilter);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the superclass has set up the view.
    lifecycleHelper.notifyViewChanged(this);
  }
  
  public static class InfiniteClientListFragmentBuilder
    extends FragmentBuilder<InfiniteClientListFragmentBuilder, ClientListFragment>
  {
    public ClientListFragment build()
    {
      InfiniteClientListFragment fragment = new InfiniteClientListFragment();
      // Arguments must be set before the fragment is added, so they are attached here at creation.
      fragment.setArguments(args);
      return fragment;
    }
    
    public InfiniteClientListFragmentBuilder withModoSelecaoCliente(boolean mModoSelecaoCliente)
    {
      // Stored under the key readArguments checks; returning this allows chained calls.
      args.putBoolean("mModoSelecaoCliente", mModoSelecaoCliente);
      return this;
    }
    
    public InfiniteClientListFragmentBuilder withClientesTV8(boolean clientesTV8)
    {
      args.putBoolean("clientesTV8", clientesTV8);
      return this;
    }
    
    public InfiniteClientListFragmentBuilder withClientesNF(boolean clientesNF)
    {
      args.putBoolean("clientesNF", clientesNF);
      return this;
    }
  }
}
