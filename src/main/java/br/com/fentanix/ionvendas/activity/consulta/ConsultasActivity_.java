/*
 * Wraps the queries activity so that its state, threading and fragment setup happen around the
 * base code. onCreate reads the drawer title resource from the intent and restores the
 * progress-dialog state, then sets the activity_consultas layout. That layout change fires
 * onViewChanged, which calls showConsultasFragment. The overridden methods are split by thread:
 * dialogs, list updates and loading indicators are posted to the main thread, while loading
 * companies, checking and loading recoverable orders, and checking spreadsheet imports run on a
 * background executor. Two of those checks wait 250 ms before starting.
 */
package br.com.fentanix.ionvendas.activity.consulta;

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

@SuppressLint("Registered")
public final class ConsultasActivity_
    extends ConsultasActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public ConsultasActivity_() {
    new HashMap<Class, Object>();
  }

  /**
   * Extras and saved state are read first, and this activity is registered with lifecycleHelper
   * afterwards. All of it runs before super.onCreate, so the base class already sees
   * pendingDrawerId and the restored progress fields.
   */
  private void initState(Bundle savedInstanceState) {
    readIntentExtras();
    restoreSavedState(savedInstanceState);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * "titleRes" is stored in pendingDrawerId; when the key is absent the field keeps its value.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("titleRes")) {
        pendingDrawerId = extras_.getInt("titleRes");
      }
    }
  }

  public static ConsultasIntentBuilder intentBuilder(Context context) {
    return new ConsultasIntentBuilder(context);
  }

  /**
   * Restores only the progress-dialog flags and message; nothing else on this screen is carried
   * across a recreation.
   */
  private void restoreSavedState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
  }

  /**
   * Posted to the main thread so that loadCompanies' background task can hand over its list. The
   * caller returns before the list is shown.
   */
  @Override
  @SuppressLint("SetTextI18n")
  protected void populateCompanyList(final List<IonCompanyEntry> companies) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.populateCompanyList(companies);
      }
    }, 0);
  }

  @Override
  protected void askCreatePedidoFromSpreadsheet() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.askCreatePedidoFromSpreadsheet();
      }
    }, 0);
  }

  /**
   * Lets a background check such as checkRecoverablePedido show its prompt, since the prompt
   * always runs on the main thread.
   */
  @Override
  protected void askRecoverPedido(final List<RecoverablePedido> pedidos) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.askRecoverPedido(pedidos);
      }
    }, 0);
  }

  /**
   * Posts to the main thread with no delay, so background tasks can call it; it returns before the
   * base method has run.
   */
  @Override
  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.setLoading(loading);
      }
    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean showProgress) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.setLoadingState(loading, showProgress);
      }
    }, 0);
  }

  /**
   * Background execution; a Throwable goes to the default uncaught-exception handler instead of
   * being lost inside the executor.
   */
  @Override
  protected void processVacations() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.processVacations();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  protected void checkBusinessHours() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Posted to the main thread so that checkBusinessHours' background work can call it.
   */
  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.checkWorkingDay();
      }
    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.showHoursResult(result);
      }
    }, 0);
  }

  /**
   * Posted to the main thread, while cancelPedidoRecovery below runs in the background.
   */
  @Override
  protected void cancelRecoverablePedido() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultasActivity_.super.cancelRecoverablePedido();
      }
    }, 0);
  }

  /**
   * Starts 250 ms after the call, on a background thread, and failures go to the default
   * uncaught-exception handler.
   */
  @Override
  protected void checkRecoverablePedido() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.checkRecoverablePedido();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Runs the base method on a background executor; any failure is forwarded to the default
   * handler.
   */
  @Override
  protected void loadCompanies() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.loadCompanies();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  protected void cancelPedidoRecovery() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.cancelPedidoRecovery();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * pedidoId is captured by the task, and the base method receives it on the background thread.
   */
  @Override
  protected void loadRecoveredPedido(final String pedidoId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.loadRecoveredPedido(pedidoId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Also delayed by 250 ms, like checkRecoverablePedido, before it runs in the background.
   */
  @Override
  protected void checkSpreadsheetImport() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250, "") {
      @Override
      public void execute() {
        try {
          ConsultasActivity_.super.checkSpreadsheetImport();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * lifecycleHelper is current only during initState and super.onCreate. The following
   * setContentView calls notifyViewChanged, which reaches onViewChanged and adds the fragment, so
   * the fragment is placed after the base onCreate has finished.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
    setContentView(R.layout.activity_consultas);
  }

  /**
   * Saves the three progress values under the keys that restoreSavedState reads.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
    savedInstanceState.putString("messageProgress", pendingMessage);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    lifecycleHelper.notifyViewChanged(this);
  }

  /**
   * Reads the extras again so pendingDrawerId follows the new intent.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  /**
   * No views are bound here; each layout change only triggers the fragment setup, and the tag
   * check inside showConsultasFragment keeps repeated calls from adding duplicates.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    showConsultasFragment();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    lifecycleHelper.notifyViewChanged(this);
  }

  public static class ConsultasIntentBuilder extends ActivityIntentBuilder<ConsultasIntentBuilder>{

    private Fragment platformFragment;
    private androidx.fragment.app.Fragment supportFragment;

    public ConsultasIntentBuilder(Context context) {
      super(context, ConsultasActivity_.class);
    }

    /**
     * Routes the result to a fragment when one is set, otherwise to the Activity context. A
     * context that is not an Activity only starts the screen and gets no result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
          supportFragment.startActivityForResult(intent, requestCode);
      } else if (platformFragment != null) {
          platformFragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
          if (context instanceof Activity) {
              ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
              context.startActivity(intent, lastOptions);
          }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes under "titleRes", the key readIntentExtras turns into pendingDrawerId.
     */
    public ConsultasIntentBuilder withTitleRes(int titleRes) {
      return (ConsultasIntentBuilder) super.extra("titleRes", titleRes);
    }
  }
}
