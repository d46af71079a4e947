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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

import java.util.HashMap;

/**
 * Subclass that does view binding, state restore and threading for the screen. Start it through
 * intentBuilder.
 */
@SuppressLint("Registered")
public final class IonTrackerLogActivity_ extends IonTrackerLogActivity
    implements a, b_2 {

  private final c_2 delegate = new c_2();

  public IonTrackerLogActivity_() {
    // The map is created and dropped; no field keeps it.
    new HashMap<>();
  }

  private void injectAndRestore(Bundle instanceState) {
    // Registers this activity with the injector before the views exist.
    c_2.b(this);
    restoreInstanceState(instanceState);
  }

  public static IonTrackerLogActivityIntentBuilder intentBuilder(Context context) {
    return new IonTrackerLogActivityIntentBuilder(context);
  }

  private void restoreInstanceState(Bundle instanceState) {
    // Returns on a fresh start; the progress fields keep their defaults.
    if (instanceState == null) { return; }
    this.progressShowing = instanceState.getBoolean("progressShowing");
    this.progrableShowing = instanceState.getBoolean("progrableShowing");
    this.messageProgress = instanceState.getString("messageProgress");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Runs the base method through p.a.a.b_2.d with delay 0 rather than calling it directly.
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean changeVisibility) {
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.setLoadingState(loading, changeVisibility);
      }

    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs the base method through p.a.a.a.e. Any Throwable goes to the default uncaught handler
    // so it is not lost.
    p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

      @Override
      public void g() {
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
    p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

      @Override
      public void g() {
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
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  @Override
  protected void handleResult(final BusinessHours.HoursResult hoursResult) {
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        IonTrackerLogActivity_.super.handleResult(hoursResult);
      }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this delegate as the current injector only while super.onCreate runs, then puts the
    // previous one back.
    c_2 previousViewInjector = c_2.c(delegate);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousViewInjector);
    // Calls the setContentView override below, which binds the views through delegate.a.
    setContentView(R.layout.activity_tracker_log_activity);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keys must match the ones read in restoreInstanceState.
    outState.putBoolean("progressShowing", this.progressShowing);
    outState.putBoolean("progrableShowing", this.progrableShowing);
    outState.putString("messageProgress", this.messageProgress);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    delegate.a(this);
  }

  @Override
  public void u1(a finder) {
    this.textLog = (TextView) finder.v(R.id.textLog);
    this.scrollView = (ScrollView) finder.v(R.id.scrollView);
    // Runs only after both views are looked up, since refreshLog uses them.
    refreshLog();
  }

  @Override
  public <T extends View> T v(int viewId) {
    // Unchecked cast: a wrong T fails only where the result is used.
    return (T) findViewById(viewId);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    delegate.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    delegate.a(this);
  }

  public static class IonTrackerLogActivityIntentBuilder extends p.a.a.c.a<IonTrackerLogActivityIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public IonTrackerLogActivityIntentBuilder(Context context) {
      super(context, IonTrackerLogActivity_.class);
    }

    /**
     * Picks the start target in this order: support fragment, then framework fragment, then an
     * Activity context (so a result can come back), then a plain startActivity with no result.
     */
    @Override
    public p.a.a.c.e_2 k(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(b, requestCode, c);
      } else if (a instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
      } else {
        a.startActivity(b, c);
      }
      return new p.a.a.c.e_2(a);
    }

  }

}
