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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

/**
 * Subclass that does view binding, state restore and threading for the Brinde picker.
 */
@SuppressLint("Registered")
public final class SelecaoBrindeDeveloperActivity_ extends SelecaoBrindeDeveloperActivity
    implements a, b_2 {

  private final c_2 delegate = new c_2();

  public SelecaoBrindeDeveloperActivity_() {
    // The map is created and dropped.
    new HashMap<>();
  }

  private void injectAndRestore(Bundle instanceState) {
    // Registers with the injector before restoring saved state.
    c_2.b(this);
    restoreInstanceState(instanceState);
  }

  public static SelecaoBrindeDeveloperActivityIntentBuilder intentBuilder(Context context) {
    return new SelecaoBrindeDeveloperActivityIntentBuilder(context);
  }

  private void restoreInstanceState(Bundle instanceState) {
    // Returns on a fresh start, leaving mCurrentQuery at its default.
    if (instanceState == null) { return; }
    this.progressShowing = instanceState.getBoolean("progressShowing");
    this.progrableShowing = instanceState.getBoolean("progrableShowing");
    this.messageProgress = instanceState.getString("messageProgress");
    // Brings back the last search text after recreation.
    this.mCurrentQuery = instanceState.getString("mCurrentQuery");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Calls the base method through the p.a.a.b_2.d runner with delay 0.
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean changeVisibility) {
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.setLoadingState(loading, changeVisibility);
      }

    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs in the background through p.a.a.a.e. Errors are passed to the default uncaught handler.
    p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

      @Override
      public void g() {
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
    p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

      @Override
      public void g() {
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
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  @Override
  protected void handleResult(final BusinessHours.HoursResult hoursResult) {
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoBrindeDeveloperActivity_.super.handleResult(hoursResult);
      }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Puts this delegate in place only for the duration of super.onCreate, then restores the
    // previous injector.
    c_2 previousViewInjector = c_2.c(delegate);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousViewInjector);
    // Shares its layout with the Campanha picker; both need listView and emptyView.
    setContentView(R.layout.dev_activity_selecionar_produto);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressShowing);
    outState.putBoolean("progrableShowing", this.progrableShowing);
    outState.putString("messageProgress", this.messageProgress);
    // These keys must stay the same as in restoreInstanceState.
    outState.putString("mCurrentQuery", this.mCurrentQuery);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    delegate.a(this);
  }

  @Override
  public void u1(a finder) {
    this.listView = (ListView) finder.v(R.id.listView);
    this.emptyView = (EmptyView) finder.v(R.id.emptyView);
    // initList needs both views, so it runs after the lookups.
    initList();
  }

  @Override
  public <T extends View> T v(int viewId) {
    // Unchecked cast to whatever type the caller expects.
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

  public static class SelecaoBrindeDeveloperActivityIntentBuilder extends p.a.a.c.a<SelecaoBrindeDeveloperActivityIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public SelecaoBrindeDeveloperActivityIntentBuilder(Context context) {
      super(context, SelecaoBrindeDeveloperActivity_.class);
    }

    /**
     * The start target, in order of preference: support fragment, framework fragment, Activity
     * context, and finally a plain start with no result.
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
