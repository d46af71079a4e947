/*
 * Concrete ClienteListFragment that feeds arguments, saved state and views into the customer list
 * across the Android lifecycle, and splits layout work between threads. onCreate copies the three
 * boolean arguments and any saved query, flag and filter before the superclass runs. onCreateView
 * inflates fragment_cliente_list when the superclass returns no view. onViewCreated then fires
 * onViewChanged, which looks up the empty view, filter bar and EndlessListView by id and calls
 * refreshViews. loadLayoutConfiguration runs the superclass loader on a background thread, and
 * applyLayout hands its work back to the UI thread.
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
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EndlessClientListFragment
  extends ClienteListFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Set in onCreateView and cleared in onDestroyView; while it is null, internalFindViewById
   * returns null.
   */
  private View rootView;
  /**
   * Made the current notifier during onCreate, so registerOnViewChangedListener adds this fragment
   * to it; onViewCreated later fires it.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
  
  public EndlessClientListFragment()
  {
    new HashMap<>();
  }
  
  /**
   * Its with... methods fill the argument bundle that build attaches to a new fragment.
   */
  public static EndlessClientListFragmentBuilder newBuilder()
  {
    return new EndlessClientListFragmentBuilder();
  }
  
  private void initializeState(Bundle savedInstanceState)
  {
    // Registers on whichever notifier is current, so it must run between the two replaceNotifier
    // calls in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    restoreSavedState(savedInstanceState);
  }
  
  private void readArguments()
  {
    Bundle args = getArguments();
    if (args != null)
    {
      // Each field is overwritten only when its key is present, so a missing key keeps the
      // superclass value.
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
    // On first creation there is no saved state, so the superclass values stay.
    if (savedInstanceState == null) {
      return;
    }
    // The keys match those written in onSaveInstanceState; a missing key yields null for the query
    // and filter and false for the flag.
    searchText = savedInstanceState.getString("mCurrentQuery");
    pendingFlag = savedInstanceState.getBoolean("tabletLandscape");
    currentFilter = ((ClienteListBaseFragment.FilterType)savedInstanceState.getSerializable("lastModeEditFilter"));
  }
  
  @Override
  protected void loadLayoutConfiguration()
  {
    // The superclass loader runs off the UI thread, and any throwable from it is forwarded to the
    // default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          EndlessClientListFragment.super.loadLayoutConfiguration();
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
    // Applying the layout touches views, so it is posted to the UI thread with no delay.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        EndlessClientListFragment.super.applyLayout(layout);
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
    // Restoring the previous notifier keeps later registrations from landing on this fragment's
    // notifier.
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // A view returned by the superclass takes priority; otherwise the layout is inflated without
    // attaching it, because the fragment manager adds it to the container.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_cliente_list, container, false);
    }
    return rootView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the view references lets the destroyed hierarchy be collected; onViewChanged
    // assigns them again for the next view.
    rootView = null;
    emptyView = null;
    filterManagerView = null;
    listView = null;
  }
  
  @Override
  public void onViewChanged(HasViews finder)
  {
    // Each cast must match the view type in the layout; refreshViews runs only after all three
    // fields are assigned.
    emptyView = ((EmptyView)finder.internalFindViewById(R.id.emptyView));
    filterManagerView = ((FilterManagerView)finder.internalFindViewById(R.id.linearRemoverFiltros));
    listView = ((EndlessListView)finder.internalFindViewById(R.id.listView));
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
    // Written after the superclass saves its own state, under the same keys that restoreSavedState
    // reads.
    outState.putString("mCurrentQuery", searchText);
    outState.putBoolean("tabletLandscape", pendingFlag);
    outState.putSerializable("lastModeEditFilter", currentFilter);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the superclass so the views exist, then triggers onViewChanged with this fragment
    // as the view finder.
    lifecycleHelper.notifyViewChanged(this);
  }
  
  public static class EndlessClientListFragmentBuilder
    extends FragmentBuilder<EndlessClientListFragmentBuilder, ClienteListFragment>
  {
    public ClienteListFragment build()
    {
      EndlessClientListFragment fragment = new EndlessClientListFragment();
      // Arguments are attached before the fragment is returned, since Android accepts them only
      // before the fragment is added.
      fragment.setArguments(args);
      return fragment;
    }
    
    public EndlessClientListFragmentBuilder withModoSelecaoCliente(boolean mModoSelecaoCliente)
    {
      // Each setter stores its value under the key that readArguments looks up, and returns this
      // so calls can be chained.
      args.putBoolean("mModoSelecaoCliente", mModoSelecaoCliente);
      return this;
    }
    
    public EndlessClientListFragmentBuilder withClientesTV8(boolean clientesTV8)
    {
      args.putBoolean("clientesTV8", clientesTV8);
      return this;
    }
    
    public EndlessClientListFragmentBuilder withClientesNF(boolean clientesNF)
    {
      args.putBoolean("clientesNF", clientesNF);
      return this;
    }
  }
}
