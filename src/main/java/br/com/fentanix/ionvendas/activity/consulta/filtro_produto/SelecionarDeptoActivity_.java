/*
 * Binds the department screen to Android. onCreate reads the department extra and restores
 * progress and query state before the parent's onCreate. It then sets the layout, whose change
 * notice finds the list views and runs setupList. loadDepartamentos, processVacations and
 * checkBusinessHours run on BackgroundExecutor, while UI updates such as setLoading and
 * showDepartamentos go through UiThreadExecutor. IntentBuilder_ opens the screen from a support
 * fragment.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SelecionarDeptoActivity_ extends SelecionarDeptoActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier made current during onCreate; it calls the registered listeners after each
   * setContentView.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public SelecionarDeptoActivity_() {
    new HashMap<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The extras and saved state are applied before super.onCreate; the previous notifier is
    // restored afterwards, and the layout is set last so its change notice reaches onViewChanged.
    OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(viewInjector);
    setContentView(R.layout.activity_depto_selecionar);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // These four keys must match the strings restoreState reads.
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    outState.putString("mCurrentQuery", this.query);
  }

  /**
   * Registration must happen while injectionHelper is current, ahead of extras and state.
   */
  private void initInjections(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
    restoreState(savedInstanceState);
  }

  private void loadIntentExtras() {
    // The department changes only when the produtoDepartamento key is present; otherwise it stays
    // null and no subtitle is shown.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("produtoDepartamento")) {
        this.departamento = (ProdutoDepartamento) (extras_.getSerializable("produtoDepartamento"));
      }
    }
  }

  private void restoreState(Bundle savedInstanceState) {
    // A fresh start skips restoring; missing keys then give false and null, as Bundle does.
    if (savedInstanceState == null) {
      return ;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
    query = savedInstanceState.getString("mCurrentQuery");
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every setContentView variant notifies, so each layout change repeats the view lookup and
    // setupList.
    super.setContentView(layoutResID);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A replaced intent re-reads the extra; if the new intent lacks the key, the earlier
    // department stays.
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // The casts assume these ids hold a ListView and an EmptyView; both are set before setupList
    // uses them.
    this.listView = ((ListView) finder.internalFindViewById(R.id.listView));
    this.emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
    setupList();
  }

  @Override
  public void setLoading(final boolean loading) {
    // Routed through UiThreadExecutor so calls from the background load reach the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarDeptoActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean showProgress) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarDeptoActivity_.super.setLoadingState(loading, showProgress);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the view type the caller expects.
    return ((T) findViewById(id));
  }

  public static SelecionarDeptoActivity_.IntentBuilder_ intentBuilder(androidx.fragment.app.Fragment fragment) {
    return new SelecionarDeptoActivity_.IntentBuilder_(fragment);
  }

  @Override
  protected void processVacations() {
    // The parent work runs on BackgroundExecutor; a Throwable goes to the default uncaught
    // exception handler.
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarDeptoActivity_.super.processVacations();
        } catch (Throwable e ) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  protected void checkBusinessHours() {
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarDeptoActivity_.super.checkBusinessHours();
        } catch (Throwable e ) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  protected void checkWorkingDay() {
    // checkWorkingDay and showHoursResult are handed to the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarDeptoActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarDeptoActivity_.super.showHoursResult(hoursResult);
      }
    }, 0L);
  }

  @Override
  void loadDepartamentos() {
    // Runs the parent load in the background. The parent catches Exception itself, so this catch
    // sees only what escapes that, such as an Error or a failure in dispose.
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarDeptoActivity_.super.loadDepartamentos();
        } catch (Throwable e ) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  void showDepartamentos(final List<ProdutoDepartamento> result) {
    // Posts the loaded or empty list from the background thread to the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarDeptoActivity_.super.showDepartamentos(result);
      }
    }, 0L);
  }

  /**
   * Builds the intent that opens SelecionarDeptoActivity_ from a fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SelecionarDeptoActivity_.IntentBuilder_>
  {

    private android.app.Fragment frameworkFragment;
    /**
     * Set by the constructor; startForResult launches through it so the result goes to that
     * fragment.
     */
    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      // The context is taken from fragment.getActivity(), used as it stands.
      super(fragment.getActivity(), SelecionarDeptoActivity_.class);
      supportFragment = (fragment);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (frameworkFragment!= null) {
          frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public SelecionarDeptoActivity_.IntentBuilder_ departamento(ProdutoDepartamento departamento) {
      // Stored under "produtoDepartamento", the key loadIntentExtras reads.
      return super.extra("produtoDepartamento", departamento);
    }

  }

}
