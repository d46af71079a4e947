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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

/**
 * Subclass that does view binding, extras, state restore and threading for the Campanha picker.
 */
@SuppressLint("Registered")
public final class SelecaoCampanhaDeveloperActivity_ extends SelecaoCampanhaDeveloperActivity
    implements a, b_2 {

  private final c_2 delegate = new c_2();

  public SelecaoCampanhaDeveloperActivity_() {
    // The map is created and dropped.
    new HashMap<>();
  }

  private void injectAndRestore(Bundle instanceState) {
    c_2.b(this);
    // Reads extras before restoring state and before super.onCreate, so branchFilter is set before
    // onPostCreate uses it.
    readBranchExtra();
    restoreInstanceState(instanceState);
  }

  public static SelecaoCampanhaDeveloperActivityIntentBuilder intentBuilder(Context context) {
    return new SelecaoCampanhaDeveloperActivityIntentBuilder(context);
  }

  private void readBranchExtra() {
    // A launch without extras leaves branchFilter null.
    Bundle bundle_ = getIntent().getExtras();
    if (bundle_ == null) {
      return;
    }
    // The key must match the one used by withBranchFilter.
    if (bundle_.containsKey("FiltroFilial")) {
      this.branchFilter = ((Filial) bundle_.getSerializable("FiltroFilial"));
    }
  }

  private void restoreInstanceState(Bundle instanceState) {
    // Returns on a fresh start; only the extras apply then.
    if (instanceState == null) { return; }
    this.progressShowing = instanceState.getBoolean("progressShowing");
    this.progrableShowing = instanceState.getBoolean("progrableShowing");
    this.messageProgress = instanceState.getString("messageProgress");
    this.mCurrentQuery = instanceState.getString("mCurrentQuery");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Calls the base method through p.a.a.b_2.d with delay 0.
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean changeVisibility) {
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.setLoadingState(loading, changeVisibility);
      }

    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs in the background through p.a.a.a.e, sending failures to the default uncaught handler.
    p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

      @Override
      public void g() {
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
    p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

      @Override
      public void g() {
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
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  @Override
  protected void handleResult(final BusinessHours.HoursResult hoursResult) {
    p.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        SelecaoCampanhaDeveloperActivity_.super.handleResult(hoursResult);
      }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this delegate only while super.onCreate runs.
    c_2 previousViewInjector = c_2.c(delegate);
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousViewInjector);
    setContentView(R.layout.dev_activity_selecionar_produto);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressShowing);
    outState.putBoolean("progrableShowing", this.progrableShowing);
    outState.putString("messageProgress", this.messageProgress);
    // These keys must match restoreInstanceState.
    outState.putString("mCurrentQuery", this.mCurrentQuery);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    delegate.a(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A replaced intent updates branchFilter. A null filter in the new intent does not clear the
    // old one, and the loader started in onPostCreate is not restarted.
    readBranchExtra();
  }

  @Override
  public void u1(a finder) {
    this.listView = (ListView) finder.v(R.id.listView);
    this.emptyView = (EmptyView) finder.v(R.id.emptyView);
    // Binds both views before initList runs.
    initList();
  }

  @Override
  public <T extends View> T v(int viewId) {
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

  public static class SelecaoCampanhaDeveloperActivityIntentBuilder
      extends p.a.a.c.a<SelecaoCampanhaDeveloperActivityIntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public SelecaoCampanhaDeveloperActivityIntentBuilder(Context context) {
      super(context, SelecaoCampanhaDeveloperActivity_.class);
    }

    /**
     * Stored under "FiltroFilial", the key readBranchExtra looks for. Filial must be Serializable.
     */
    public SelecaoCampanhaDeveloperActivityIntentBuilder withBranchFilter(Filial branchFilter) {
      super.e("FiltroFilial", branchFilter);
      return this;
    }

    /**
     * The start target, in order: support fragment, framework fragment, Activity context, or a
     * plain start with no result.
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
