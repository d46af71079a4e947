/*
 * Wraps the customer resource web screen so that the resource and report request are read from the
 * intent before the base onCreate chooses what to show. It also keeps the progress-dialog state
 * across a recreation and moves the loading and hours methods onto the main thread or a background
 * executor. This activity does not listen for view changes and sets no layout itself. The nested
 * builder can start it from a context or from a support fragment, which then receives the result.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class CustomerResourceWebViewActivity_ extends CustomerResourceWebViewActivity implements HasViews {

  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public CustomerResourceWebViewActivity_() {
    new HashMap<Class, Object>();
  }

  /**
   * Runs before super.onCreate, which is what lets the base onCreate find resource or
   * reportRequest already set.
   */
  private void initState(Bundle savedInstanceState) {
    readIntentExtras();
    restoreSavedState(savedInstanceState);
  }

  /**
   * Both keys may be present at once; when they are, the base onCreate uses the resource and
   * ignores the report request.
   */
  private void readIntentExtras() {

    Bundle extras_ = getIntent().getExtras();

    if (extras_ != null) {

      if (extras_.containsKey("customerResource")) {
        resource = (CustomerResource) extras_.getSerializable("customerResource");
      }

      if (extras_.containsKey("customerReportRequest")) {
        reportRequest = (CustomerReportRequest) extras_.getSerializable("customerReportRequest");
      }
    }
  }

  public static CustomerResourceWebViewActivity_.CustomerResourceIntentBuilder intentBuilder(Context context) {

    return new CustomerResourceWebViewActivity_.CustomerResourceIntentBuilder(context);
  }

  /**
   * Keeps the fragment so that startForResult sends the request through it and the result comes
   * back to that fragment.
   */
  public static CustomerResourceWebViewActivity_.CustomerResourceIntentBuilder intentBuilderForFragment(androidx.fragment.app.Fragment fragment) {
      return new CustomerResourceWebViewActivity_.CustomerResourceIntentBuilder(fragment);
  }

  /**
   * Returns on a first launch; the three keys match the ones onSaveInstanceState writes.
   */
  private void restoreSavedState(Bundle savedInstanceState) {

    if (savedInstanceState == null) {
      return;

    }

    super.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");

    super.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");

    super.pendingMessage = savedInstanceState.getString("messageProgress");
  }

  /**
   * Posted to the main thread with no delay, so it can be called from background work; it returns
   * before the base method has run.
   */
  @Override
  public void setLoading(final boolean loading) {

    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          CustomerResourceWebViewActivity_.super.setLoading(loading);
      }
    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean showProgress) {

    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          CustomerResourceWebViewActivity_.super.setLoadingState(loading, showProgress);
      }
    }, 0);
  }

  /**
   * Runs in the background, and any Throwable goes to the default uncaught-exception handler.
   */
  @Override
  protected void processVacations() {

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
            CustomerResourceWebViewActivity_.super.processVacations();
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
            CustomerResourceWebViewActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Posted to the main thread so that checkBusinessHours' background task can call it.
   */
  @Override
  protected void checkWorkingDay() {

    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          CustomerResourceWebViewActivity_.super.checkWorkingDay();
      }
    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {

    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          CustomerResourceWebViewActivity_.super.showHoursResult(hoursResult);
      }
    }, 0);
  }

  /**
   * Unlike the other screens, no layout is set here; the base onCreate attaches the fragment to
   * android.R.id.content instead.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  /**
   * Saves only the progress values; resource and reportRequest come back from the intent on every
   * onCreate.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", super.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", super.progressDialogShown);
    outState.putString("messageProgress", super.pendingMessage);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    lifecycleHelper.notifyViewChanged(this);
  }

  /**
   * Reads the extras again so resource and reportRequest follow the new intent. The fragment that
   * is already attached is not rebuilt here.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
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

  public static class CustomerResourceIntentBuilder extends ActivityIntentBuilder<CustomerResourceIntentBuilder> {

    private android.app.Fragment platformFragment;
    private Fragment supportFragment;

    public CustomerResourceIntentBuilder(Context context) {
      super(context, CustomerResourceWebViewActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context, so the fragment must already be attached, and
     * remembers the fragment for startForResult.
     */
    public CustomerResourceIntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), CustomerResourceWebViewActivity_.class);
      supportFragment = fragment;
    }

    /**
     * A support fragment takes precedence, then a platform fragment, then an Activity context. Any
     * other context starts the screen without waiting for a result.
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
     * Writes under "customerReportRequest", the key readIntentExtras reads. It is only used when
     * no resource was set.
     */
    public CustomerResourceIntentBuilder withReportRequest(CustomerReportRequest reportRequest) {

      return (CustomerResourceIntentBuilder) super.extra("customerReportRequest", reportRequest);
    }

    public CustomerResourceIntentBuilder withResource(CustomerResource resource) {

      return (CustomerResourceIntentBuilder) super.extra("customerResource", resource);
    }
  }
}
