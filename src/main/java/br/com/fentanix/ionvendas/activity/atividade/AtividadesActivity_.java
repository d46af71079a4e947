package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;

import java.util.HashMap;
import java.util.List;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Registered"})
public final class AtividadesActivity_ extends AtividadesActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public AtividadesActivity_()
   {
     new HashMap();
   }

   private void initialize(Bundle savedInstanceState)
   {
     readIntentExtras();
     restoreState(savedInstanceState);
     OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   // The drawer title is changed only when the key is present, so an intent without it keeps the
   // current value.
   private void readIntentExtras()
   {
     Bundle extras = getIntent().getExtras();
     if (extras != null)
       if (extras.containsKey("titleRes"))
         this.pendingDrawerId = extras.getInt("titleRes");
   }

   public static IntentBuilder intentBuilder(Context context)
   {
     return new IntentBuilder(context);
   }

   // Returns early on a null bundle, which is the case on a first launch, so the fields keep their
   // defaults.
   private void restoreState(Bundle savedInstanceState)
   {
     if (savedInstanceState == null)
       return;
     // A missing key yields false or null, so a bundle saved without these keys resets the
     // progress state instead of failing.
     this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
     this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
     this.pendingMessage = savedInstanceState.getString("messageProgress");
   }



   @Override
   @SuppressLint("SetTextI18n")
   protected void populateCompanyList(final List<IonCompanyEntry> companies)
   {
       // UI wrappers post to the main thread with no delay. runTask may run the task inline when
       // the caller is already on the main thread.
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.populateCompanyList(companies);
           }
       }, 0L);
   }

   @Override
   protected void askCreatePedidoFromSpreadsheet()
   {
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
           AtividadesActivity_.super.askCreatePedidoFromSpreadsheet();
       }
     }, 0L);
   }

   @Override
   protected void askRecoverPedido(final List<RecoverablePedido> pedidos)

   {
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.askRecoverPedido(pedidos);
           }
       }, 0L);
   }

   @Override
   public void setLoading(final boolean progressVisible)

   {
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.setLoading(progressVisible);
           }
       }, 0L);
   }

   @Override
   public void setLoadingState(final boolean progressVisible, final boolean enabled)

   {
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.setLoadingState(progressVisible, enabled);
           }
       }, 0L);
   }

   @Override
   protected void processVacations()
   {
       // The body runs on a background thread. Exceptions are passed to the default uncaught
       // handler, because they would otherwise stop only the task and leave no trace.
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.processVacations();
                   return;
               }
               catch (Throwable e)
               {
                   // Passing the error to the default uncaught handler normally ends the process,
                   // the same as a crash on the calling thread.
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
               }
           }
       });
   }

   @Override
   protected void checkBusinessHours()
   {
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.checkBusinessHours();
                   return;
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
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.checkWorkingDay();
           }
       }, 0L);
   }

   @Override
   protected void showHoursResult(final BusinessHours.HoursResult result)

   {
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.showHoursResult(result);
           }
       }, 0L);
   }

   @Override
   protected void cancelRecoverablePedido()
   {
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               AtividadesActivity_.super.cancelRecoverablePedido();
           }
       }, 0L);
   }

   @Override
   protected void checkRecoverablePedido()
   {
       // Starts after a delay of 250 ms. Repeated calls each queue their own task, because the id
       // is empty.
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.checkRecoverablePedido();
                   return;
               }
               catch (Throwable e)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
               }
           }
       });
   }

   @Override
   protected void loadCompanies()
   {
       // hideEmptyState and showMessage run on a background thread, not the UI thread, so any view
       // changes in the parent's versions happen off the main thread.
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.loadCompanies();
                   return;
               }
               catch (Throwable e)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
               }
           }
       });
   }

   @Override
   protected void cancelPedidoRecovery()
   {
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.cancelPedidoRecovery();
                   return;
               }
               catch (Throwable e)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
               }
           }
       });
   }

   @Override
   protected void loadRecoveredPedido(final String pedidoId)

   {
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.loadRecoveredPedido(pedidoId);
                   return;
               }
               catch (Throwable e)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
               }
           }
       });
   }

   @Override
   protected void checkSpreadsheetImport()
   {
       // Same 250 ms delay as loadDelayed. The reload runs in the background.
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   AtividadesActivity_.super.checkSpreadsheetImport();
                   return;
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
     // The injector is swapped in only while super.onCreate runs, so views set during that call
     // notify this activity. The previous notifier is put back afterwards so other components are
     // not affected.
     OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
     // Extras and saved state are read before super.onCreate, so the drawer title and the progress fields
     // are already set when the parent's onCreate uses them.
     initialize(savedInstanceState);
     super.onCreate(savedInstanceState);
     OnViewChangedNotifier.replaceNotifier(previousNotifier);
     // The layout is set after the injector is swapped back, but setContentView notifies
     // this.injector directly, so initViews still runs once the views exist.
     setContentView(R.layout.activity_atividades);
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
     super.onSaveInstanceState(outState);
     // These keys must match the ones read in restoreState, or the progress state is lost on
     // recreation.
     outState.putBoolean("progressShowing", this.progressDialogWithMessage);
     outState.putBoolean("progrableShowing", this.progressDialogShown);
     outState.putString("messageProgress", this.pendingMessage);
   }


   @Override
   public void setContentView(int layoutResID)
   {
     super.setContentView(layoutResID);
     this.injector.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent newIntent)
   {
     super.setIntent(newIntent);
     // Reads the extras again so that a replacing intent updates the drawer title.
     readIntentExtras();
   }

   @Override
   public void onViewChanged(HasViews hasViews)
   {
    initViews();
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
     this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view)
   {
     super.setContentView(view);
     this.injector.notifyViewChanged(this);
   }

   public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
   {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

     public IntentBuilder(Context context)
     {
       super(context, AtividadesActivity_.class);
     }

     @Override
     public PostActivityStarter startForResult(int requestCode)
     {
        // The request is started from the support fragment first, then the framework fragment,
        // then an Activity context, so the result goes to whichever caller was set. Neither
        // fragment is ever assigned within this class.
        if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
       }
       else if (this.fragment != null) {
           this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
       }
       else if ((this.context instanceof Activity)) {
           ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
       }
       else {
           // A context that is not an Activity cannot receive a result, so a plain start is used
           // and the request code is ignored.
           this.context.startActivity(this.intent, this.lastOptions);
       }
       return new PostActivityStarter(this.context);
     }

     public IntentBuilder setTitleRes(int titleRes)
     {
       // This key must match the one readIntentExtras looks for.
       super.extra("titleRes", titleRes);
       return this;
     }
   }
}
