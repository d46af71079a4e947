/*
 * Final concrete screen for the tracker log: it binds textLog and scrollView once a layout is set,
 * saves and restores three progress fields, and reroutes several inherited methods onto the UI
 * thread or a background executor. onCreate installs this instance's notifier, registers the
 * activity as listener, restores state, runs the base onCreate, and then puts the previous
 * notifier back before setting the layout. Every setContentView override notifies the delegate,
 * which calls onViewChanged. That call binds the views and starts refreshLog. intentBuilder
 * returns a builder whose intents target this class.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

@SuppressLint("Registered")
public final class IonTrackerLogActivity_ extends IonTrackerLogActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds this activity as its listener. notifyViewChanged on it is what triggers view binding
   * after each setContentView.
   */
  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  public IonTrackerLogActivity_() {
    new HashMap<>();
  }

  private void injectAndRestore(Bundle instanceState) {
    // Registers with whatever notifier is installed at this moment, which onCreate has just made
    // delegate, so this call must come after replaceNotifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreInstanceState(instanceState);
  }

  public static IonTrackerLogActivityIntentBuilder intentBuilder(Context context) {
    return new IonTrackerLogActivityIntentBuilder(context);
  }

  private void restoreInstanceState(Bundle instanceState) {
    // On a fresh start the three fields keep their defaults.
    if (instanceState == null) { return; }
    // These keys must match the ones written in onSaveInstanceState, or restored values come back
    // as false or null.
    this.progressDialogWithMessage = instanceState.getBoolean("progressShowing");
    this.progressDialogShown = instanceState.getBoolean("progrableShowing");
    this.pendingMessage = instanceState.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Runs the base method through UiThreadExecutor.runTask with delay 0 rather than calling it directly.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean changeVisibility) {
    // Like setLoading, the base call is posted through UiThreadExecutor, so callers on any thread
    // can change the loading state.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.setLoadingState(loading, changeVisibility);
      }

    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs the base method through BackgroundExecutor.execute. Any Throwable goes to the default uncaught handler
    // so it is not lost.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          IonTrackerLogActivity_.super.processVacations();
        } catch (Throwable t) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }

    });
  }

  @Override
  protected void checkBusinessHours() {
    // Same background pattern as processVacations: the base check runs on BackgroundExecutor, and
    // any Throwable is handed to the default uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          IonTrackerLogActivity_.super.checkBusinessHours();
        } catch (Throwable t) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }

    });
  }

  @Override
  protected void checkWorkingDay() {
    // The base method is run through the UI-thread executor with no delay.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    // The result is shown through the UI-thread executor, so this may be called from a background
    // task.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.showHoursResult(hoursResult);
      }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaced, so it can be put back after
    // super.onCreate.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(delegate);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier keeps later listener registrations from landing on this
    // activity's delegate.
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    // Calls the setContentView override below, which binds the views through delegate.notifyViewChanged.
    setContentView(R.layout.activity_tracker_log_activity);
  }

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
    // Notifying after the layout is inflated lets onViewChanged find the views by id.
    delegate.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Both ids must exist in the current layout; a view of another type makes these casts throw.
    this.textLog = (TextView) finder.internalFindViewById(R.id.textLog);
    this.scrollView = (ScrollView) finder.internalFindViewById(R.id.scrollView);
    // refreshLog is called only after both fields are assigned, since it writes to textLog and
    // scrollView.
    refreshLog();
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // The unchecked cast means a wrong T fails with ClassCastException at the caller, not here.
    return (T) findViewById(viewId);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    delegate.notifyViewChanged(this);
  }

  public static class IonTrackerLogActivityIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IonTrackerLogActivityIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public IonTrackerLogActivityIntentBuilder(Context context) {
      super(context, IonTrackerLogActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment, then framework fragment, then an Activity context. Any
      // other context uses plain startActivity, so requestCode is ignored and no result comes
      // back.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      // The starter wraps the same context used to launch.
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

  }

}
