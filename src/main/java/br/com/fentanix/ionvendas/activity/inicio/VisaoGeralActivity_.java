/*
 * Extends VisaoGeralActivity to wire its threading, intent extras, saved state and view binding
 * around the base class logic. Each overridden worker method sends the base implementation either
 * to the main thread through UiThreadExecutor or to a worker thread through BackgroundExecutor,
 * and returns to its caller at once. During onCreate the activity registers itself with its own
 * OnViewChangedNotifier, reads extras and restored state into inherited fields, lets the base
 * class create, and only then sets the layout. Each setContentView call fires onViewChanged, which
 * looks up views by id and attaches click handlers, while IntentBuilder starts the screen with the
 * extras that readIntentExtras reads back.
 */
package br.com.fentanix.ionvendas.activity.inicio;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.view.CardWidgetView;
import br.com.fentanix.ionvendas.view.TextViewIonMark;
import br.com.fentanix.ionvendas.view.charts.HistoricoVendaChartView;
import br.com.fentanix.ionvendas.view.charts.PedidoStatusPieChartView;
import br.com.fentanix.ionvendas.view.charts.ProjecaoVendaView;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.Invoice;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implementing HasViews lets onViewChanged look up views through internalFindViewById on this
 * activity, and OnViewChangedListener lets the injector call onViewChanged after each content
 * change.
 */
@SuppressLint("Registered")
public final class VisaoGeralActivity_ extends VisaoGeralActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds the listener registered in injectAndRestore and is notified by every setContentView
   * overload, so it ties view binding to this one activity instance.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public VisaoGeralActivity_() {
    new HashMap<Class<?>, Object>();
  }

  /**
   * The order matters: registration happens while onCreate has made injector the current notifier,
   * so this activity's onViewChanged is attached to injector and not to another activity's
   * notifier.
   */
  private void injectAndRestore(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    restoreSavedState(savedInstanceState);
  }

  /**
   * Only keys present in the extras overwrite fields, so a missing titleRes leaves pendingDrawerId
   * at its current value. This runs on create and again from setIntent.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("titleRes")) {
        this.pendingDrawerId = extras_.getInt("titleRes");
      }
      if (extras_.containsKey("byLogin")) {
        extras_.getBoolean("byLogin");
      }
      if (extras_.containsKey("exportingDatabase")) {
        extras_.getBoolean("exportingDatabase");
      }
    }
  }

  /**
   * Entry point for starting this screen: chain setTitleRes or setByLogin on the returned builder,
   * then start it.
   */
  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  private void restoreSavedState(Bundle savedInstanceState) {
    // On a first launch there is no saved bundle, so the inherited fields keep their initial
    // values.
    if (savedInstanceState == null) {
      return;
    }
    // Keys mirror onSaveInstanceState exactly; a key missing from the bundle gives false for the
    // booleans and null for the strings and the invoice.
    this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    this.pendingMessage = savedInstanceState.getString("messageProgress");
    this.mCurrentMessage = savedInstanceState.getString("mCurrentMessage");
    this.syncrequestedByUser = savedInstanceState.getBoolean("syncrequestedByUser");
    this.mCurrentInvoice = (Invoice) savedInstanceState.getSerializable("mCurrentInvoice");
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void populateCompanyList(final List<IonCompanyEntry> companies) {
    // The base call is queued for the main thread with zero delay, so views are touched only there
    // even when this is called from a worker thread; the caller does not wait for the list to be
    // shown.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.populateCompanyList(companies);
      }
    }, 0L);
  }

  @Override
  void setSyncing(final boolean syncing) {
    // Runs the base setSyncing on a BackgroundExecutor worker rather than the main thread. Any
    // Throwable is passed to the default uncaught exception handler with the worker thread,
    // instead of being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.setSyncing(syncing);
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void askCreatePedidoFromSpreadsheet() {
    // Same main-thread hand-off as populateCompanyList; the caller continues before the base
    // method runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.askCreatePedidoFromSpreadsheet();
      }
    }, 0L);
  }

  @Override
  void loadDataInBackground() {
    // Worker-thread dispatch with the same error forwarding as setSyncing; the call returns at
    // once, before any loading has happened.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.loadDataInBackground();
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void askRecoverPedido(final List<RecoverablePedido> pedidos) {
    // The pedidos list is captured by reference, so changes the caller makes to it before the
    // queued task runs are seen by the base method.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.askRecoverPedido(pedidos);
      }
    }, 0L);
  }

  @Override
  void loadSalesProjection(final String date, final Integer year, final Integer month) {
    // date, year and month are captured and passed unchanged; the Integer arguments are boxed and
    // are not checked for null here.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.loadSalesProjection(date, year, month);
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void setLoading(final boolean visible) {
    // Calls queued in a row run on the main thread in the order they were posted, so the last
    // visibility requested is the one that stays.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.setLoading(visible);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean sincronizando, final boolean progressVisible) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.setLoadingState(sincronizando, progressVisible);
      }
    }, 0L);
  }

  @Override
  void showCards(final List<CardWidgetView> cards, final int notificationCount,
      final int dailyTips, final org.joda.time.DateTime lastSync) {
    // The two counts and lastSync are fixed when this is called, while cards is captured by
    // reference; the base method sees them only when the queued task runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.showCards(cards, notificationCount, dailyTips, lastSync);
      }
    }, 0L);
  }

  @SuppressLint("SetTextI18n")
  @Override
  void showLastSync(final org.joda.time.DateTime dateTime, final boolean isManualSync) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.showLastSync(dateTime, isManualSync);
      }
    }, 0L);
  }

  @Override
  void showInvoice(final Invoice invoice) {
    // The invoice reference is captured as it is, so the base method shows the object the caller
    // passed in, including any later changes made to it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.showInvoice(invoice);
      }
    }, 0L);
  }

  @Override
  void saveInvoice(final Invoice invoice) {
    // Saving happens on a worker thread and the caller gets no signal of completion; a failure
    // reaches only the default uncaught exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.saveInvoice(invoice);
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void processVacations() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.processVacations();
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void showError(final Exception ex) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.showError(ex);
      }
    }, 0L);
  }

  @Override
  protected void checkBusinessHours() {
    // Business hours are checked on a worker thread, while checkWorkingDay and showHoursResult
    // below run on the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.checkBusinessHours();
        }
        catch (Throwable e) {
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
        // Queued for the main thread like the other UI calls.
        VisaoGeralActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // Lets a worker-thread check hand its result here without touching views off the main
        // thread.
        VisaoGeralActivity_.super.showHoursResult(result);
      }
    }, 0L);
  }

  @Override
  protected void cancelRecoverablePedido() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        VisaoGeralActivity_.super.cancelRecoverablePedido();
      }
    }, 0L);
  }

  @Override
  protected void checkRecoverablePedido() {
    // The 250L argument delays the start by 250 ms, so this check begins a quarter second after
    // being requested rather than at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.checkRecoverablePedido();
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void loadCompanies() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.loadCompanies();
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void cancelPedidoRecovery() {
    // Worker-thread dispatch with the same error forwarding as setSyncing.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.cancelPedidoRecovery();
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void loadRecoveredPedido(final String message) {
    // message is captured when the call is made and passed unchanged to the base method.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.loadRecoveredPedido(message);
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void checkSpreadsheetImport() {
    // Same 250 ms delayed start as checkRecoverablePedido.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "") {
      @Override
      public void execute() {
        try {
          VisaoGeralActivity_.super.checkSpreadsheetImport();
        }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is active while the base class is created
    OnViewChangedNotifier source = OnViewChangedNotifier.replaceNotifier(injector);
    // Extras and saved state are read before super.onCreate, so fields such as titleRes and
    // progressDialogWithMessage already hold their values when the base class first uses them.
    injectAndRestore(savedInstanceState);
    // Runs with injector still current, after the extras and saved state have been read into the
    // fields.
    super.onCreate(savedInstanceState);
    // The previous notifier is put back so that activities created later are not bound to this
    // activity's injector.
    OnViewChangedNotifier.replaceNotifier(source);
    // The layout is set only after super.onCreate, so the view fields are still null while the
    // base onCreate runs; this call triggers onViewChanged, which fills them.
    setContentView(R.layout.activity_visao_geral);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Keys here must match restoreSavedState, including progrableShowing; renaming one side alone
    // loses that value on recreation. mCurrentInvoice goes in as a Serializable, so Invoice must
    // stay serializable.
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
    outState.putString("mCurrentMessage", this.mCurrentMessage);
    outState.putBoolean("syncrequestedByUser", this.syncrequestedByUser);
    outState.putSerializable("mCurrentInvoice", this.mCurrentInvoice);
  }

  /**
   * Every setContentView overload notifies the injector, so the view fields and click handlers are
   * rebound whenever the content view is replaced.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // super.setIntent runs first so that readIntentExtras sees the new intent; extras absent from
    // it leave earlier values untouched.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Each lookup is cast to its field's type, so a view of another class under that id throws
    // ClassCastException, while an id missing from the layout just leaves the field null.
    this.textViewVersion = (TextViewIon) finder.internalFindViewById(R.id.textViewVersion);
    this.buttonNovoPedido = (AppCompatButton) finder.internalFindViewById(R.id.buttonNovoPedido);
    this.buttonNovoPedidoIA = (AppCompatButton) finder.internalFindViewById(R.id.buttonNovoPedidoIA);
    this.nestedScrollView = (NestedScrollView) finder.internalFindViewById(R.id.nestedScrollView);
    this.viewMensagem = finder.internalFindViewById(R.id.viewMensagem);
    this.textViewMensagem = (TextViewIon) finder.internalFindViewById(R.id.textViewMensagem);
    this.linearContentAlerts = (LinearLayout) finder.internalFindViewById(R.id.linearContentAlerts);
    this.textNumberUnreadClientes = (TextViewIonMark) finder.internalFindViewById(R.id.textNumberUnreadClientes);
    this.textNumberUnreadPedidos = (TextViewIonMark) finder.internalFindViewById(R.id.textNumberUnreadPedidos);
    this.textNumberUnreadConsultas = (TextViewIonMark) finder.internalFindViewById(R.id.textNumberUnreadConsultas);
    this.textNumberUnreadMensagens = (TextViewIonMark) finder.internalFindViewById(R.id.textNumberUnreadMensagens);
    this.textNumberUnreadAtividades = (TextViewIonMark) finder.internalFindViewById(R.id.textNumberUnreadAtividades);
    this.textNumberUnredStatusSistema = (TextViewIonMark) finder.internalFindViewById(R.id.textNumberUnredStatusSistema);
    this.cardViewAlerts = (CardView) finder.internalFindViewById(R.id.cardViewAlerts);
    this.viewLastSync = finder.internalFindViewById(R.id.viewLastSync);
    this.linearLayoutLastSync = finder.internalFindViewById(R.id.linearLayoutLastSync);
    this.textLastSync = (TextViewIon) finder.internalFindViewById(R.id.textLastSync);
    this.imgLastSync = (ImageView) finder.internalFindViewById(R.id.imgLastSync);
    this.viewLoadingMoreInfo = finder.internalFindViewById(R.id.viewLoadingMoreInfo);
    this.viewMoreInfo = (LinearLayout) finder.internalFindViewById(R.id.viewMoreInfo);
    this.viewCommandHelp = finder.internalFindViewById(R.id.viewCommandHelp);
    this.cardChecking = finder.internalFindViewById(R.id.cardChecking);
    this.cardImageVendedor = (CardView) finder.internalFindViewById(R.id.cardImageVendedor);
    this.imageViewDiaVendedor = (ImageView) finder.internalFindViewById(R.id.imageViewDiaVendedor);
    this.historicoVendas = (HistoricoVendaChartView) finder.internalFindViewById(R.id.historicoVendas);
    this.pedidosStatusChart = (PedidoStatusPieChartView) finder.internalFindViewById(R.id.pedidosStatusChart);
    this.cardProjecaoVenda = (ProjecaoVendaView) finder.internalFindViewById(R.id.cardProjecaoVenda);
    // These three views are kept only as locals, since they are needed just to attach click
    // handlers.
    View view_expand = finder.internalFindViewById(R.id.buttonExpand);
    View view_logo_ion_vendas = finder.internalFindViewById(R.id.imgLogoIonVendas);
    View img_logo_ion = finder.internalFindViewById(R.id.imgLogoIon);
    // Each listener is attached only when its view exists, so a layout without one of these ids
    // loses that action instead of failing.
    if (view_expand != null) {
      view_expand.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VisaoGeralActivity_.this.onExpandClicked();
        }
      });
    }
    if (viewCommandHelp != null) {
      viewCommandHelp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VisaoGeralActivity_.this.onCommandHelpClicked();
        }
      });
    }
    if (view_logo_ion_vendas != null) {
      view_logo_ion_vendas.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VisaoGeralActivity_.this.onLogoIonVendasClicked();
        }
      });
    }
    if (img_logo_ion != null) {
      img_logo_ion.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VisaoGeralActivity_.this.onLogoIonClicked();
        }
      });
    }
    if (buttonNovoPedidoIA != null) {
      buttonNovoPedidoIA.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VisaoGeralActivity_.this.onNovoPedidoIAClicked();
        }
      });
    }
    if (buttonNovoPedido != null) {
      buttonNovoPedido.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VisaoGeralActivity_.this.onNovoPedidoClicked();
        }
      });
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The return type is inferred from the caller, so the casts in onViewChanged decide the
    // expected view class.
    return findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view,params);
    injector.notifyViewChanged(this);
  }

  /**
   * Same rebinding as the layout-id overload.
   */
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  /**
   * Builds an intent that targets VisaoGeralActivity_, so the thread dispatch and view binding
   * above apply when the screen is started.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, VisaoGeralActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The starter is chosen in a fixed order: support fragment, then platform fragment, then an
      // Activity context. Only the final branch starts without a result; for example, with an
      // application Context and request code 7, plain startActivity is used and 7 never comes
      // back. The support-fragment branch does not pass lastOptions.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder setByLogin(boolean byLogin) {
      // Read back in readIntentExtras under the same key.
      super.extra("byLogin", byLogin);
      return this;
    }

    public IntentBuilder setTitleRes(int titleRes) {
      // readIntentExtras stores this value in pendingDrawerId.
      super.extra("titleRes", titleRes);
      return this;
    }
  }
}
