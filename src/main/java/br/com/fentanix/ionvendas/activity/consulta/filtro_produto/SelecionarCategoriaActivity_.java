/*
 * Binds the category screen to Android. onCreate reads intent extras into the fields and restores
 * progress and query state before the parent's onCreate, then sets the layout, whose change notice
 * finds the list views and runs setupList. The overrides move work between threads:
 * loadCategorias, processVacations and checkBusinessHours run on BackgroundExecutor. setLoading,
 * setLoadingState, showCategorias, checkWorkingDay and showHoursResult go through
 * UiThreadExecutor. IntentBuilder_ opens the screen from a support fragment and stores extras
 * under the keys loadIntentExtras reads.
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
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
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
public final class SelecionarCategoriaActivity_ extends SelecionarCategoriaActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier made current while onCreate runs; listeners registered then are called by
   * notifyViewChanged after each setContentView.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public SelecionarCategoriaActivity_() {
    new HashMap<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // injectionHelper is made current so that registerOnViewChangedListener in initInjections
    // attaches this activity to it; the previous notifier is put back after super.onCreate. Extras
    // are read before super.onCreate, so fields such as multiSelecao already hold their values
    // when the parent code runs.
    OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(viewInjector);
    // Setting the layout last triggers onViewChanged, which finds the list views and calls
    // setupList.
    setContentView(R.layout.activity_categoria_selecionar);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The parent saves the adapter selection first; the four values below use keys that
    // restoreState must read back with the same strings.
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    outState.putString("mCurrentQuery", this.query);
  }

  /**
   * Registration must come first, while injectionHelper is current; extras and saved state follow.
   */
  private void initInjections(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
    restoreState(savedInstanceState);
  }

  private void loadIntentExtras() {
    // Each field changes only when its key is present. Missing keys leave the defaults: codSecao
    // and codepto -1, opcaoTodos true, multiSelecao false. An intent with only codSecao 5
    // therefore loads with codepto -1. After setIntent, absent keys keep their earlier values.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("categoria")) {
        this.categoria = (ProdutoCategoria) (extras_.getSerializable("categoria"));
      }
      if (extras_.containsKey("categorias")) {
        // Unchecked cast; the extra has to hold an ArrayList of ProdutoCategoria.
        this.categorias = (ArrayList<ProdutoCategoria>) (extras_.getSerializable("categorias"));
      }
      if (extras_.containsKey("codSecao")) {
        this.codSecao = (extras_.getInt("codSecao"));
      }
      if (extras_.containsKey("codepto")) {
        this.codepto = (extras_.getInt("codepto"));
      }
      if (extras_.containsKey("opcaoTodos")) {
        this.opcaoTodos = (extras_.getBoolean("opcaoTodos"));
      }
      if (extras_.containsKey("multiSelecao")) {
        this.multiSelecao = (extras_.getBoolean("multiSelecao"));
      }
    }
  }

  private void restoreState(Bundle savedInstanceState) {
    // A fresh start has nothing to restore. Otherwise missing keys give false for the booleans and
    // null for the strings, as Bundle does.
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
    // Each setContentView variant notifies the listeners, so every layout change repeats the view
    // lookup and setupList.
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
    // A replaced intent re-reads extras; only keys present in the new intent overwrite the fields.
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // The casts assume the layout's listView and emptyView are a ListView and an EmptyView; both
    // fields are set before setupList uses them.
    this.listView = ((ListView) finder.internalFindViewById(R.id.listView));
    this.emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
    setupList();
  }

  @Override
  public void setLoading(final boolean loading) {
    // Handed to UiThreadExecutor so the call reaches the UI thread even when it comes from the
    // background load.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarCategoriaActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean showProgress) {
    // Also routed through UiThreadExecutor, with both flags captured as final for the Runnable.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarCategoriaActivity_.super.setLoadingState(loading, showProgress);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever view type the caller expects.
    return ((T) findViewById(id));
  }

  /**
   * Entry point for opening this screen from a support fragment; extras are added with the
   * builder's setter methods.
   */
  public static SelecionarCategoriaActivity_.IntentBuilder_ intentBuilder(androidx.fragment.app.Fragment fragment) {
    return new SelecionarCategoriaActivity_.IntentBuilder_(fragment);
  }

  @Override
  protected void processVacations() {
    // The parent work runs on BackgroundExecutor; any Throwable is passed to the default uncaught
    // exception handler with the current thread.
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarCategoriaActivity_.super.processVacations();
        } catch (Throwable e ) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  protected void checkBusinessHours() {
    // Same background pattern as processVacations, for the parent's business-hours check.
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarCategoriaActivity_.super.checkBusinessHours();
        } catch (Throwable e ) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  protected void checkWorkingDay() {
    // checkWorkingDay and showHoursResult run on the UI thread through UiThreadExecutor.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarCategoriaActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarCategoriaActivity_.super.showHoursResult(hoursResult);
      }
    }, 0L);
  }

  @Override
  void loadCategorias() {
    // Runs the parent load off the UI thread. The parent already catches Exception from the
    // listing, so this catch sees only what escapes it, such as an Error or a failure in logError,
    // showCategorias or dispose.
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarCategoriaActivity_.super.loadCategorias();
        } catch (Throwable e ) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  void showCategorias(final List<ProdutoCategoria> result) {
    // Called from the background load; posts the list to the UI thread, where the parent replaces
    // the rows and clears loading.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarCategoriaActivity_.super.showCategorias(result);
      }
    }, 0L);
  }

  /**
   * Builds the intent that opens SelecionarCategoriaActivity_ from a fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SelecionarCategoriaActivity_.IntentBuilder_>
  {

    private android.app.Fragment frameworkFragment;
    /**
     * Set by the constructor; startForResult launches through it so the result is delivered to
     * that fragment.
     */
    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Takes its context from the fragment's activity and targets this activity class.
     */
    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      // The context comes from fragment.getActivity(), used as it stands.
      super(fragment.getActivity(), SelecionarCategoriaActivity_.class);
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

    /**
     * Each setter stores its value under the key loadIntentExtras reads, for example the category
     * under "categoria".
     */
    public SelecionarCategoriaActivity_.IntentBuilder_ categoria(ProdutoCategoria categoria) {
      return super.extra("categoria", categoria);
    }

    public SelecionarCategoriaActivity_.IntentBuilder_ codSecao(int codSecao) {
      return super.extra("codSecao", codSecao);
    }

    public SelecionarCategoriaActivity_.IntentBuilder_ codepto(int codepto) {
      return super.extra("codepto", codepto);
    }

    public SelecionarCategoriaActivity_.IntentBuilder_ opcaoTodos(boolean opcaoTodos) {
      return super.extra("opcaoTodos", opcaoTodos);
    }

  }

}
