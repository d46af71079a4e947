/*
 * Extends ConsultaPoliticasListagemActivity with the AndroidAnnotations runtime hooks it relies
 * on. On create, and again whenever setIntent supplies a new intent, it copies the serialized
 * PoliticaSearch extra into the inherited politicaSearch field. On a recreate it reads the
 * progress flags and pending message back from the bundle that onSaveInstanceState wrote.
 * setLoading, setLoadingState, checkWorkingDay and showHoursResult are moved onto the UI thread,
 * and processVacations and checkBusinessHours onto a background executor. IntentBuilder starts the
 * activity with the search attached.
 */
package br.com.fentanix.ionvendas.activity.consulta.politicas;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;

import java.util.HashMap;

@SuppressLint("Registered")
public final class ConsultaPoliticasListagemActivity_ extends ConsultaPoliticasListagemActivity
    implements org.androidannotations.api.view.HasViews {

  /**
   * Notifier that belongs to this activity. It is the current notifier only while onCreate runs,
   * and the setContentView overloads fire it.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier scopeHolder = new org.androidannotations.api.view.OnViewChangedNotifier();

  public ConsultaPoliticasListagemActivity_() {
    super();
    new HashMap<>();
  }

  /**
   * Extras are read before the saved state is restored, and both happen before super.onCreate, so
   * the parent's onCreate already sees politicaSearch and the progress fields.
   */
  private void init_(Bundle savedInstanceState) {
    loadIntentExtras();
    restoreProgressState(savedInstanceState);
  }

  /**
   * The field is only overwritten when the key is present. An intent without "politicaSearch"
   * leaves the previous value in place, and a missing extras bundle changes nothing.
   */
  private void loadIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("politicaSearch")) {
        this.politicaSearch = (PoliticaSearch)bundle.getSerializable("politicaSearch");
      }
    }
  }

  /**
   * Entry point for callers. Chain politicaSearch(...) on the builder, then start or
   * startForResult.
   */
  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * The bundle is null on a first launch, so the fields keep their defaults. The three keys must
   * match the ones onSaveInstanceState writes; a missing key yields false or null from Bundle.
   */
  private void restoreProgressState(Bundle bundle) {
    if (bundle == null) {
      return;
    }
    this.progressDialogWithMessage = bundle.getBoolean("progressShowing");
    this.progressDialogShown = bundle.getBoolean("progrableShowing");
    this.pendingMessage = bundle.getString("messageProgress");
  }

  /**
   * Whatever thread calls this, the parent's setLoading runs later on the UI thread with no delay,
   * so callers on background tasks can use it directly.
   */
  @Override
  public void setLoading(final boolean loading) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          ConsultaPoliticasListagemActivity_.super.setLoading(loading);
        }
      }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean showDialog) {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ConsultaPoliticasListagemActivity_.super.setLoadingState(loading, showDialog);
      }
    }, 0L);
  }

    /**
     * The parent's work runs on BackgroundExecutor, so this method returns at once and the caller
     * does not wait for the result.
     */
    @Override
    protected void processVacations() {
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ConsultaPoliticasListagemActivity_.super.processVacations();
          } catch (Throwable e) {
            // A Throwable from the superclass call goes to the current thread's default uncaught
            // handler instead of propagating out of execute().
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
      });
    }

    /**
     * Runs off the UI thread like processVacations. Any UI result has to come back through a
     * UI-thread method such as showHoursResult.
     */
    @Override
    protected void checkBusinessHours() {
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
        @Override
        public void execute() {
          try {
            ConsultaPoliticasListagemActivity_.super.checkBusinessHours();
          } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
      });
    }

    /**
     * Posted to the UI thread even when it is called from one of the background tasks above.
     */
    @Override
    protected void checkWorkingDay() {
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ConsultaPoliticasListagemActivity_.super.checkWorkingDay();
      }
    }, 0L);
   }

   /**
    * hoursResult is captured final, so the instance passed in is the one the parent's
    * showHoursResult receives on the UI thread.
    */
   @Override
   protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
     org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          ConsultaPoliticasListagemActivity_.super.showHoursResult(hoursResult);
        }
     }, 0L);
   }

    /**
     * scopeHolder is made current so that view-change listeners registered during init_ and
     * super.onCreate attach to this activity. The previous notifier is put back afterwards so that
     * later activities are not affected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.scopeHolder);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    /**
     * Writes the state that restoreProgressState reads back, under the same three keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean("progressShowing", this.progressDialogWithMessage);
      outState.putBoolean("progrableShowing", this.progressDialogShown);
      outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Every setContentView overload calls scopeHolder.notifyViewChanged(this) after the content is set, so all
      // three must keep this pairing.
      this.scopeHolder.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so that a PoliticaSearch in the new intent replaces the current one.
     */
    @Override
    public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      loadIntentExtras();
    }

    /**
     * The cast is unchecked. A view of the wrong type only fails with ClassCastException where the
     * caller assigns the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
      return (T) findViewById(id);
    }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.scopeHolder.notifyViewChanged(this);
  }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);
      this.scopeHolder.notifyViewChanged(this);
    }

  /**
   * Intent builder for this activity. The politicaSearch extra it stores is what loadIntentExtras
   * reads on the other side.
   */
  public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

    private Fragment frameworkFragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, ConsultaPoliticasListagemActivity_.class);
    }

    /**
     * Chooses where the result is delivered: the support fragment first, then the framework
     * fragment, then the context when it is an Activity. Only in the last fallback is requestCode
     * ignored and no result returned.
     */
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (frameworkFragment != null) {
          frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    /**
     * Stored under "politicaSearch", the key loadIntentExtras checks.
     */
    public IntentBuilder politicaSearch(PoliticaSearch politicaSearch) {
      return super.extra("politicaSearch", politicaSearch);
    }
  }
}
