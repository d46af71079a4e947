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
import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class TableInfoSelectDeleteActivity_
  extends TableInfoSelectDeleteActivity
  implements a, b_2
{
  private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();
  
  public TableInfoSelectDeleteActivity_() {
    new HashMap<>();
  }
  
  private void loadExtras()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("selectedItens")) {
        selectedItems = 
          ((ArrayList)extras_.getSerializable("selectedItens"));
      }
      if (extras_.containsKey("databasePath")) {
        databasePath = extras_.getString("databasePath");
      }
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
    tableInfoList = 
      ((ArrayList)savedInstanceState_.getSerializable("tableInfoArrayList"));
  }
  
  private void initFromBundle(Bundle savedInstanceState_)
  {
    p.a.a.d.c_2.b(this);
    loadExtras();
    restoreState(savedInstanceState_);
  }
  
  // Executa na thread de UI
  @Override
  public void setLoading(final boolean loading)
  {
    p.a.a.b_2.d("", new Runnable()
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
    p.a.a.b_2.d("", new Runnable()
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
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "")
    {
      @Override
      public void g()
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
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "")
    {
      @Override
      public void g()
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
    p.a.a.b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }
  
  @Override
  protected void onSyncEvent(final BusinessHours.HoursResult result)
  {
    p.a.a.b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.onSyncEvent(result);
      }
    }, 0L);
  }
  
  @Override
  void loadTableInfo()
  {
    p.a.a.a.e(new p.a.a.a.b_2("", 0L, "")
    {
      @Override
      public void g()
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
    p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(viewInjector);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    p.a.a.d.c_2.c(previousViewInjector);
    setContentView(R.layout.activity_table_delete_selecionar);
  }
  
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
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
    p.a.a.b_2.d("", new Runnable()
    {
      @Override
      public void run()
      {
        TableInfoSelectDeleteActivity_.super.onLoadFinished(e);
      }
    }, 0L);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    viewInjector.a(this);
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    loadExtras();
  }
  
  @Override
  public void u1(a views)
  {
    listView = 
      ((ListView)views.v(R.id.listView));
    emptyView = ((EmptyView)views.v(R.id.emptyView));
    setupList();
  }
  
  @Override
  public <T extends View> T v(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewInjector.a(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewInjector.a(this);
  }
  
  public static class TableInfoIntentBuilder
    extends p.a.a.c.a<TableInfoIntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment fragmentSupport;
    
    public TableInfoIntentBuilder(Context context)
    {
      super(context, TableInfoSelectDeleteActivity_.class);
    }
    
    @Override
    public p.a.a.c.e_2 k(int requestCode)
    {
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(b, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(b, requestCode, c);
      } else if ((a instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)a, b, requestCode, c);
      } else {
        a.startActivity(b, c);
      }
      return new p.a.a.c.e_2(a);
    }
    
    public TableInfoIntentBuilder setMultiSelection(boolean multiSelection)
    {
      super.g("multiSelection", multiSelection);
      return this;
    }
    
    public TableInfoIntentBuilder setSelectedItems(ArrayList<TableInfo> selectedItems)
    {
      super.e("selectedItens", selectedItems);
      return this;
    }
  }
}
