package br.com.fentanix.ionvendas.activity.mensagem;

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
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Registered"})
public final class MensagensActivity_ extends MensagensActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public MensagensActivity_()
   {
     new HashMap();
   }

   private void initialize(Bundle paramBundle)
   {
     readIntentExtras();
     restoreState(paramBundle);
     OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   // The drawer title is changed only when the key is present, so an intent without it keeps the
   // current value.
   private void readIntentExtras()
   {
     Bundle localBundle = getIntent().getExtras();
     if (localBundle != null)
       if (localBundle.containsKey("titleRes"))
         this.pendingDrawerId = localBundle.getInt("titleRes");
   }

   public static IntentBuilder intentBuilder(Context paramContext)
   {
     return new IntentBuilder(paramContext);
   }

   // Returns early on a null bundle, which is the case on a first launch, so the fields keep their
   // defaults.
   private void restoreState(Bundle paramBundle)
   {
     if (paramBundle == null)
       return;
     // A missing key yields false or null, so a bundle saved without these keys resets the
     // progress state instead of failing.
     this.progressDialogWithMessage = paramBundle.getBoolean("progressShowing");
     this.progressDialogShown = paramBundle.getBoolean("progrableShowing");
     this.pendingMessage = paramBundle.getString("messageProgress");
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
               MensagensActivity_.super.populateCompanyList(companies);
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
           MensagensActivity_.super.askCreatePedidoFromSpreadsheet();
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
               MensagensActivity_.super.askRecoverPedido(pedidos);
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
               MensagensActivity_.super.setLoading(progressVisible);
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
               MensagensActivity_.super.setLoadingState(progressVisible, enabled);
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
                   MensagensActivity_.super.processVacations();
                   return;
               }
               catch (Throwable localThrowable)
               {
                   // Passing the error to the default uncaught handler normally ends the process,
                   // the same as a crash on the calling thread.
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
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
                   MensagensActivity_.super.checkBusinessHours();
                   return;
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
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
               MensagensActivity_.super.checkWorkingDay();
           }
       }, 0L);
   }

   @Override
   protected void showHoursResult(final BusinessHours.HoursResult paramItem)

   {
       UiThreadExecutor.runTask("", new Runnable()
       {
           @Override
           public void run()
           {
               MensagensActivity_.super.showHoursResult(paramItem);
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
               MensagensActivity_.super.cancelRecoverablePedido();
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
                   MensagensActivity_.super.checkRecoverablePedido();
                   return;
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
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
                   MensagensActivity_.super.loadCompanies();
                   return;
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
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
                   MensagensActivity_.super.cancelPedidoRecovery();
                   return;
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
               }
           }
       });
   }

   @Override
   protected void loadRecoveredPedido(final String paramString)

   {
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   MensagensActivity_.super.loadRecoveredPedido(paramString);
                   return;
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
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
                   MensagensActivity_.super.checkSpreadsheetImport();
                   return;
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
               }
           }
       });
   }

   @Override
   public void onCreate(Bundle paramBundle)
   {
     // The injector is swapped in only while super.onCreate runs, so views set during that call
     // notify this activity. The previous notifier is put back afterwards so other components are
     // not affected.
     OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
     // Extras and saved state are read before super.onCreate, so the drawer title and the progress fields
     // are already set when the parent's onCreate uses them.
     initialize(paramBundle);
     super.onCreate(paramBundle);
     OnViewChangedNotifier.replaceNotifier(localViewInjector);
     // The layout is set after the injector is swapped back, but setContentView notifies
     // this.injector directly, so setupMessageBus still runs once the views exist.
     setContentView(R.layout.activity_mensagens);
   }

   @Override
   public void onSaveInstanceState(Bundle paramBundle)
   {
     super.onSaveInstanceState(paramBundle);
     // These keys must match the ones read in restoreState, or the progress state is lost on
     // recreation.
     paramBundle.putBoolean("progressShowing", this.progressDialogWithMessage);
     paramBundle.putBoolean("progrableShowing", this.progressDialogShown);
     paramBundle.putString("messageProgress", this.pendingMessage);
   }


   @Override
   public void setContentView(int paramInt)
   {
     super.setContentView(paramInt);
     this.injector.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent paramIntent)
   {
     super.setIntent(paramIntent);
     // Reads the extras again so that a replacing intent updates the drawer title.
     readIntentExtras();
   }

   @Override
   public void onViewChanged(HasViews paramViewFinder)
   {
     this.coordinatorLayout = (CoordinatorLayout) paramViewFinder.internalFindViewById(R.id.coordinatorLayout);
     this.fab = (FloatingActionButton) paramViewFinder.internalFindViewById(R.id.fab);
     this.tabStrip = (PagerSlidingTabStrip) paramViewFinder.internalFindViewById(R.id.tabStrip);
     this.viewPager = (ViewPagerIon) paramViewFinder.internalFindViewById(R.id.viewPager);
     // The add button starts a new message.
     if (this.fab != null) {
       this.fab.setOnClickListener(view -> onRefresh());
     }
     setupMessageBus();
   }

   @Override
   void onRefresh()
   {
       // MessagesManager refuses operations on the main thread, so the message is created in the
       // background; ON_MESSAGE_CREATED then opens the composer.
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
       {
           @Override
           public void execute()
           {
               try
               {
                   MensagensActivity_.super.onRefresh();
               }
               catch (Throwable localThrowable)
               {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
               }
           }
       });
   }

   @Override
   public <T extends View> T internalFindViewById(int paramInt)
   {
     return findViewById(paramInt);
   }


   @Override
   public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
   {
     super.setContentView(paramView, paramLayoutParams);
     this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View paramView)
   {
     super.setContentView(paramView);
     this.injector.notifyViewChanged(this);
   }

   public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
   {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

     public IntentBuilder(Context paramContext)
     {
       super(paramContext, MensagensActivity_.class);
     }

     @Override
     public PostActivityStarter startForResult(int paramInt)
     {
        // The request is started from the support fragment first, then the framework fragment,
        // then an Activity context, so the result goes to whichever caller was set. Neither
        // fragment is ever assigned within this class.
        if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, paramInt);
       }
       else if (this.fragment != null) {
           this.fragment.startActivityForResult(this.intent, paramInt, this.lastOptions);
       }
       else if ((this.context instanceof Activity)) {
           ActivityCompat.startActivityForResult((Activity) this.context, this.intent, paramInt, this.lastOptions);
       }
       else {
           // A context that is not an Activity cannot receive a result, so a plain start is used
           // and the request code is ignored.
           this.context.startActivity(this.intent, this.lastOptions);
       }
       return new PostActivityStarter(this.context);
     }

     public IntentBuilder setTitleRes(int paramInt)
     {
       // This key must match the one readIntentExtras looks for.
       super.extra("titleRes", paramInt);
       return this;
     }
   }
}
