/*
 * Final concrete campaign selection screen: it reads an optional branch filter from the intent,
 * binds listView and emptyView once a layout is set, and saves and restores the progress fields
 * and query. It also reroutes several inherited methods onto the UI thread or a background
 * executor. onCreate installs this instance's notifier and registers as listener, then reads the
 * "FiltroFilial" extra, restores state, runs the base onCreate, and restores the previous notifier
 * before setting the layout. Because branchFilter is set before super.onCreate, onPostCreate can
 * already apply it. The intent builder can attach that filter with withBranchFilter.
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

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

@SuppressLint("Registered")
public final class SelecaoCampanhaDeveloperActivity_ extends SelecaoCampanhaDeveloperActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds this activity as listener; setContentView overrides notify through it to bind the views.
   */
  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  public SelecaoCampanhaDeveloperActivity_() {
    new HashMap<>();
  }

  private void injectAndRestore(Bundle instanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The extra is read before super.onCreate, so branchFilter is already set when onPostCreate
    // applies it to the adapter.
    readBranchExtra();
    restoreInstanceState(instanceState);
  }

  public static SelecaoCampanhaDeveloperActivityIntentBuilder intentBuilder(Context context) {
    return new SelecaoCampanhaDeveloperActivityIntentBuilder(context);
  }

  private void readBranchExtra() {
    // With no extras at all, branchFilter keeps its current value.
    Bundle bundle_ = getIntent().getExtras();
    if (bundle_ == null) {
      return;
    }
    // Only a present key overwrites the field, so an intent without it leaves the earlier filter
    // in place; a non-Filial value under the key makes the cast throw.
    if (bundle_.containsKey("FiltroFilial")) {
      this.branchFilter = ((Filial) bundle_.getSerializable("FiltroFilial"));
    }
  }

  private void restoreInstanceState(Bundle instanceState) {
    if (instanceState == null) { return; }
    // Keys must match onSaveInstanceState; missing keys restore false or null.
    this.progressDialogWithMessage = instanceState.getBoolean("progressShowing");
    this.progressDialogShown = instanceState.getBoolean("progrableShowing");
    this.pendingMessage = instanceState.getString("messageProgress");
    // The search text comes back before super.onCreate runs.
    this.query = instanceState.getString("mCurrentQuery");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Calls the base method through UiThreadExecutor.runTask with delay 0.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean changeVisibility) {
    // Posted through UiThreadExecutor like setLoading, so any thread may change the loading state.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.setLoadingState(loading, changeVisibility);
      }

    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs in the background through BackgroundExecutor.execute, sending failures to the default uncaught handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          SelecaoCampanhaDeveloperActivity_.super.processVacations();
        } catch (Throwable t) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }

    });
  }

  @Override
  protected void checkBusinessHours() {
    // The base check runs on BackgroundExecutor, and a Throwable goes to the default uncaught
    // handler.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          SelecaoCampanhaDeveloperActivity_.super.checkBusinessHours();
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
        SelecaoCampanhaDeveloperActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    // Posting through the UI-thread executor lets background work hand over its result.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.showHoursResult(hoursResult);
      }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The displaced notifier is kept so it can be reinstalled after super.onCreate.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(delegate);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting the old notifier back keeps later registrations off this activity's delegate.
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    // Uses the same layout as the Brinde screen; it must contain listView and emptyView.
    setContentView(R.layout.dev_activity_selecionar_produto);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    // Saved so a recreated screen restores the search text.
    outState.putString("mCurrentQuery", this.query);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after inflation lets onViewChanged find the views by id.
    delegate.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A replaced intent updates branchFilter, but the adapter only receives the filter in
    // onPostCreate, so the shown list changes only when onPostCreate runs again.
    readBranchExtra();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.listView = (ListView) finder.internalFindViewById(R.id.listView);
    this.emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
    // initList runs only after both views are assigned.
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

  public static class SelecaoCampanhaDeveloperActivityIntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<SelecaoCampanhaDeveloperActivityIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public SelecaoCampanhaDeveloperActivityIntentBuilder(Context context) {
      super(context, SelecaoCampanhaDeveloperActivity_.class);
    }

    public SelecaoCampanhaDeveloperActivityIntentBuilder withBranchFilter(Filial branchFilter) {
      // Stores the Filial under "FiltroFilial", the same key readBranchExtra reads when the screen
      // starts.
      super.extra("FiltroFilial", branchFilter);
      return this;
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
