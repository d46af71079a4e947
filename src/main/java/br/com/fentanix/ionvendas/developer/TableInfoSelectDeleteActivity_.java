/*
 * Extends the table-list activity with intent extras, saved state, view binding and thread
 * dispatch. onCreate swaps in its own view notifier and registers itself. It then reads the
 * selectedItens, databasePath and multiSelection extras and restores any saved state before
 * super.onCreate, so saved values win over extras. setContentView triggers onViewChanged, which
 * binds the list and empty view and calls setupList. loadTableInfo and the business-hours and
 * vacation checks run on background executors, while the loading, result and load-finished
 * callbacks are posted to the UI thread. TableInfoIntentBuilder launches the screen with the same
 * extra keys.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.TableInfo;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class TableInfoSelectDeleteActivity_
  extends TableInfoSelectDeleteActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Collects the listeners registered during onCreate. Each setContentView overload calls
   * notifyViewChanged on it, which reaches onViewChanged.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();
  
  public TableInfoSelectDeleteActivity_() {
    new HashMap<>();
  }
  
  private void loadExtras()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      // The key is spelled "selectedItens", matching the builder and the saved-state key. The
      // serializable value is cast unchecked to ArrayList.
      if (extras_.containsKey("selectedItens")) {
        selectedItems = 
          ((ArrayList)extras_.getSerializable("selectedItens"));
      }
      if (extras_.containsKey("databasePath")) {
        databasePath = extras_.getString("databasePath");
      }
      // Absent keys leave the fields untouched, so multiSelection stays true unless the caller set
      // it.
      if (extras_.containsKey("multiSelection")) {
        multiSelection = extras_.getBoolean("multiSelection");
      }
    }
  }
  
  public static TableInfoIntentBuilder builder(Context context)
  {
    return new TableInfoIntentBuilder(context);
  }
  
  private void restoreState(Bundle savedInstanceState_)
  {
    // Nothing is saved on first creation, so only the extras apply.
    if (savedInstanceState_ == null) {
      return;
    }
    progressDialogWithMessage = savedInstanceState_.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState_.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState_.getString("messageProgress");
    query = savedInstanceState_.getString("mCurrentQuery");
    selectedItems = 
      ((ArrayList)savedInstanceState_.getSerializable("selectedItens"));
    multiSelection = savedInstanceState_.getBoolean("multiSelection");
    // The restored list is overwritten when the reload started in onPostCreate succeeds.
    tableInfoList = 
      ((ArrayList)savedInstanceState_.getSerializable("tableInfoArrayList"));
  }
  
  private void initFromBundle(Bundle savedInstanceState_)
  {
    // Must run while viewInjector is the current notifier, so that this activity's onViewChanged
    // is registered with it.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
    restoreState(savedInstanceState_);
  }
  
  // Executa na thread de UI
  @Override
  public void setLoading(final boolean loading)
  {
    // Posts the base call to the UI thread with no delay, so onLoadFinished can reach it after the
    // background loadTableInfo task.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.setLoading(loading);
      }
    }, 0L);
  }
  
  @Override
  public void setLoadingState(final boolean loading, final boolean compactView)
  {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.setLoadingState(loading, compactView);
      }
    }, 0L);
  }
  
  // Executa em segundo plano
  @Override
  protected void processVacations()
  {
    // Runs the base check on a background executor. Any Throwable is handed to the default
    // uncaught-exception handler rather than being lost inside the task.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          TableInfoSelectDeleteActivity_.super.processVacations();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  @Override
  protected void checkBusinessHours()
  {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          TableInfoSelectDeleteActivity_.super.checkBusinessHours();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  @Override
  protected void checkWorkingDay()
  {
    // Unlike the business-hours and vacation checks, the working-day check and showHoursResult are
    // posted to the UI thread.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }
  
  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result)
  {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.showHoursResult(result);
      }
    }, 0L);
  }
  
  @Override
  void loadTableInfo()
  {
    // The base method queries the database, so it runs off the UI thread. Its onLoadFinished call
    // returns through the UI-thread override below.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          TableInfoSelectDeleteActivity_.super.loadTableInfo();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier returns the previous notifier, which is put back after super.onCreate so
    // that registrations land only in viewInjector.
    org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    // Runs after the extras and saved state are loaded, so the setupList call triggered through
    // onViewChanged sees them.
    setContentView(R.layout.activity_table_delete_selecionar);
  }
  
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
    // These keys must stay in step with restoreState. A mismatched key would restore a default
    // instead.
    savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
    savedInstanceState.putString("messageProgress", pendingMessage);
    savedInstanceState.putString("mCurrentQuery", query);
    savedInstanceState.putSerializable("selectedItens", selectedItems);
    savedInstanceState.putBoolean("multiSelection", multiSelection);
    savedInstanceState.putSerializable("tableInfoArrayList", tableInfoList);
  }
  
  @Override
  void onLoadFinished(final Exception e)
  {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        // Hops back to the UI thread because the background loadTableInfo task calls this.
        TableInfoSelectDeleteActivity_.super.onLoadFinished(e);
      }
    }, 0L);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    viewInjector.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // A replacement intent re-reads the extras, so it can change multiSelection, databasePath or
    // the preselection.
    loadExtras();
  }
  
  @Override
  public void onViewChanged(HasViews views)
  {
    // findViewById yields null for an id absent from the current layout, and that null is stored
    // before setupList runs.
    listView = 
      ((ListView)views.internalFindViewById(R.id.listView));
    emptyView = ((EmptyView)views.internalFindViewById(R.id.emptyView));
    setupList();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }
  
  public static class TableInfoIntentBuilder
    extends org.androidannotations.api.builder.ActivityIntentBuilder<TableInfoIntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment fragmentSupport;
    
    public TableInfoIntentBuilder(Context context)
    {
      super(context, TableInfoSelectDeleteActivity_.class);
    }
    
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode)
    {
      // The launch target is chosen in order: support fragment, framework fragment, then Activity.
      // A plain Context falls back to startActivity, and no result is delivered.
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if ((context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
    
    public TableInfoIntentBuilder setMultiSelection(boolean multiSelection)
    {
      // Stored under the key loadExtras reads, so the launched screen picks it up.
      super.extra("multiSelection", multiSelection);
      return this;
    }
    
    public TableInfoIntentBuilder setSelectedItems(ArrayList<TableInfo> selectedItems)
    {
      super.extra("selectedItens", selectedItems);
      return this;
    }
  }
}
