package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.Date;
import java.util.HashMap;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultarHistoricoMovimentacaoCCActivity_
    extends ConsultarHistoricoMovimentacaoCCActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Collects view-bound listeners while onCreate runs; setContentView fires it so onViewChanged
   * binds the views.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public ConsultarHistoricoMovimentacaoCCActivity_() {
    new HashMap<Class, Object>();
  }

  private void initState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    restoreSavedState(savedInstanceState);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("dataInicio")) {
        dataInicio = (Date) extras_.getSerializable("dataInicio");
      }
      if (extras_.containsKey("dataFim")) {
        dataFim = (Date) extras_.getSerializable("dataFim");
      }
    }
  }

  public static ConsultarHistoricoIntentBuilder intent(Context context) {
    return new ConsultarHistoricoIntentBuilder(context);
  }

  public static ConsultarHistoricoIntentBuilder intentBuilder(androidx.fragment.app.Fragment fragment) {
    return new ConsultarHistoricoIntentBuilder(fragment);
  }

  private void restoreSavedState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
        // Key strings must match the ones written in onSaveInstanceState exactly, or the value
        // silently falls back to false or null.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        ordemDecrescente= savedInstanceState.getBoolean("ordemDecrescente");
        somenteMovimentacao= savedInstanceState.getBoolean("somenteMovimentacoes");
  }

  @Override
  public void setLoading(final boolean loading) {
    // Runs on the UI thread so background work may call it; delay 0 means it may run inline when
    // already on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultarHistoricoMovimentacaoCCActivity_.super.setLoading(loading);
      }
    }, 0);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean showProgress) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultarHistoricoMovimentacaoCCActivity_.super.setLoadingState(loading, showProgress);
      }
    }, 0);
  }

  @Override
  protected void processVacations() {
    // Runs off the UI thread; any Throwable goes to the default uncaught handler instead of being
    // lost in the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ConsultarHistoricoMovimentacaoCCActivity_.super.processVacations();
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
          ConsultarHistoricoMovimentacaoCCActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultarHistoricoMovimentacaoCCActivity_.super.checkWorkingDay();
      }
    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultarHistoricoMovimentacaoCCActivity_.super.showHoursResult(result);
      }
    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The local notifier is installed only for the super.onCreate call so listeners registered
    // there attach to this activity, then the previous one is put back.
    OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
    // The layout is set after the notifier is restored; setContentView then notifies
    // lifecycleHelper, which fills listView, emptyView and dateRangeView.
    setContentView(R.layout.activity_consulta_historico_movimentacao_cc);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
    savedInstanceState.putString("messageProgress", pendingMessage);
    savedInstanceState.putBoolean("ordemDecrescente", ordemDecrescente);
    savedInstanceState.putBoolean("somenteMovimentacoes", somenteMovimentacao);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacing intent rereads dates and supplier, but only for keys it contains; absent keys
    // keep their old values.
    readIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // These casts fail with ClassCastException if the layout ids point at other view types, and
    // give null if an id is absent.
    listView = (ListView) finder.internalFindViewById(R.id.listView);
    emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
    dateRangeView = (DateRangeView) finder.internalFindViewById(R.id.dateRangeView);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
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

  public static class ConsultarHistoricoIntentBuilder extends ActivityIntentBuilder<ConsultarHistoricoIntentBuilder>{

    private Fragment platformFragment;
    private androidx.fragment.app.Fragment supportFragment;

    public ConsultarHistoricoIntentBuilder(Context context) {
      super(context, ConsultarHistoricoMovimentacaoCCActivity_.class);
    }

    public ConsultarHistoricoIntentBuilder(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ConsultarHistoricoMovimentacaoCCActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment, then platform fragment, then the context; results return
      // to whichever of these started it.
      if (supportFragment != null) {
          supportFragment.startActivityForResult(intent, requestCode);
      } else if (platformFragment != null) {
          platformFragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
          if (context instanceof Activity) {
              ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
              // A non-Activity context cannot receive a result, so the request code is dropped and
              // a plain start is made.
              context.startActivity(intent, lastOptions);
          }
      }
      return new PostActivityStarter(context);
    }
  }
}
