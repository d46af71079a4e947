/*
 * Final concrete Brinde selection screen: it binds listView and emptyView once a layout is set,
 * saves and restores the progress fields and the search query, and reroutes several inherited
 * methods onto the UI thread or a background executor. onCreate installs this instance's notifier,
 * registers as listener, restores state, runs the base onCreate, and restores the previous
 * notifier. It then sets the layout, whose setContentView override triggers onViewChanged and
 * initList. intentBuilder returns a builder whose intents target this class.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

@SuppressLint("Registered")
public final class SelecaoBrindeDeveloperActivity_ extends SelecaoBrindeDeveloperActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds this activity as its listener; each setContentView override notifies through it to bind
   * the list views.
   */
  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  public SelecaoBrindeDeveloperActivity_() {
    new HashMap<>();
  }

  private void injectAndRestore(Bundle instanceState) {
    // Registration goes to the notifier installed at this moment, which onCreate has just made
    // delegate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreInstanceState(instanceState);
  }

  public static SelecaoBrindeDeveloperActivityIntentBuilder intentBuilder(Context context) {
    return new SelecaoBrindeDeveloperActivityIntentBuilder(context);
  }

  private void restoreInstanceState(Bundle instanceState) {
    // Returns on a fresh start, leaving query at its default.
    if (instanceState == null) { return; }
    // Keys must match onSaveInstanceState; a missing key restores false or null.
    this.progressDialogWithMessage = instanceState.getBoolean("progressShowing");
    this.progressDialogShown = instanceState.getBoolean("progrableShowing");
    this.pendingMessage = instanceState.getString("messageProgress");
    // Restoring query before super.onCreate makes the previous search text available while the
    // base screen is set up.
    this.query = instanceState.getString("mCurrentQuery");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Calls the base method through the UiThreadExecutor.runTask runner with delay 0.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean changeVisibility) {
    // Posted through UiThreadExecutor like setLoading, so any thread may change the loading state.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.setLoadingState(loading, changeVisibility);
      }

    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs in the background through BackgroundExecutor.execute. Errors are passed to the default uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          SelecaoBrindeDeveloperActivity_.super.processVacations();
        } catch (Throwable t) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }

    });
  }

  @Override
  protected void checkBusinessHours() {
    // The base business-hours check runs on BackgroundExecutor; a Throwable goes to the default
    // uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          SelecaoBrindeDeveloperActivity_.super.checkBusinessHours();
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
        SelecaoBrindeDeveloperActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    // Posting through the UI-thread executor lets a background task hand its result over safely.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.showHoursResult(hoursResult);
      }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The displaced notifier is kept so it can be reinstalled after super.onCreate.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(delegate);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting the old notifier back keeps later registrations from attaching to this activity.
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    // This layout must hold views with the ids listView and emptyView for onViewChanged to bind
    // them.
    setContentView(R.layout.dev_activity_selecionar_produto);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    // The current query is saved so a recreated screen restores the search text.
    outState.putString("mCurrentQuery", this.query);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after inflation lets onViewChanged look the views up by id.
    delegate.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // A view of another type under these ids makes the cast throw.
    this.listView = (ListView) finder.internalFindViewById(R.id.listView);
    this.emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
    // initList runs only after both listView and emptyView are assigned.
    initList();
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Unchecked cast: a wrong T fails at the caller with ClassCastException.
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

  public static class SelecaoBrindeDeveloperActivityIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<SelecaoBrindeDeveloperActivityIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public SelecaoBrindeDeveloperActivityIntentBuilder(Context context) {
      super(context, SelecaoBrindeDeveloperActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment, then framework fragment, then an Activity context;
      // otherwise plain startActivity, where requestCode is ignored and no result returns.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

  }

}
