/*
 * Extends the reports screen with thread dispatch, view-change notification, saved state and a
 * launch helper. onCreate installs its own OnViewChangedNotifier just long enough for
 * initInjection to restore saved state and register this activity as a listener. It then puts back
 * the previous notifier and sets the layout. Each setContentView overload calls notifyViewChanged
 * afterwards, which reaches onViewChanged and so addReportsFragment, so the fragment is added only
 * once a view exists. The loading, hours and vacation overrides run the parent method on the UI
 * thread or on a background executor, not on the caller's thread.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultaRelatoriosActivity_ extends ConsultaRelatoriosActivity implements HasViews, OnViewChangedListener {
  /**
   * Owned by this instance; it holds the listener registered during onCreate and is the notifier
   * each setContentView override fires.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public ConsultaRelatoriosActivity_() {
    new HashMap<>();
  }

  /**
   * Must run while viewInjector is the current notifier, because the static registration call
   * attaches this activity to whichever notifier is current at that moment.
   */
  private void initInjection(Bundle savedInstanceState) {
    restoreState(savedInstanceState);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static IntentBuilder intentBuilder(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  /**
   * Posts the parent call to the UI thread with no delay, so code on a background thread can
   * change the loading state without touching views itself.
   */
  @Override
  public void setLoading(boolean value) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultaRelatoriosActivity_.super.setLoading(value);
      }
    }, 0);
  }

  @Override
  public void setLoadingState(boolean value, boolean allowAnimation) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultaRelatoriosActivity_.super.setLoadingState(value, allowAnimation);
      }
    }, 0);
  }

  /**
   * Reads the three values that onSaveInstanceState writes, under the same keys; on a fresh start
   * there is no bundle and the fields keep their defaults.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
  }

  /**
   * The parent's vacation processing runs on a background executor; any Throwable there is passed
   * to the default uncaught exception handler rather than vanishing with the task.
   */
  @Override
  protected void processVacations() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultaRelatoriosActivity_.super.processVacations();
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
          ConsultaRelatoriosActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Unlike checkBusinessHours, this and showHoursResult are posted to the UI thread, so their
   * parent versions may update views.
   */
  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultaRelatoriosActivity_.super.checkWorkingDay();
      }
    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultaRelatoriosActivity_.super.showHoursResult(result);
      }
    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState_) {
    // The previous notifier comes back before setContentView, but that does not matter:
    // viewInjector keeps the listener it registered, and setContentView notifies viewInjector
    // directly.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    initInjection(savedInstanceState_);
    super.onCreate(savedInstanceState_);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    setContentView(R.layout.activity_consulta_relatorios);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", progressDialogWithMessage);
    outState.putBoolean("progrableShowing", progressDialogShown);
    outState.putString("messageProgress", pendingMessage);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    addReportsFragment();
  }

  /**
   * Unchecked cast to the view type the caller expects; a mismatch surfaces as a
   * ClassCastException where the result is used.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  /**
   * Builds the launch intent for this activity from a support fragment, using that fragment's host
   * activity as the context.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

    private android.app.Fragment frameworkFragment;
    private Fragment fragment;

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), ConsultaRelatoriosActivity_.class);
      this.fragment = fragment;
    }

    /**
     * Starts through the most specific launcher it has: the support fragment, then a framework
     * fragment, then the context. A context that is not an activity cannot receive a result, so it
     * falls back to a plain start and the request code goes unused.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (frameworkFragment != null) {
        frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        Context context = this.context;
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(this.context);
    }
  }
}
