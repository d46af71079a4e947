/*
 * Extends the product-insertion activity so that the item's load, save, delete and cancel steps,
 * campaign loading and related work run on the BackgroundExecutor. Dialogs, load errors, campaign
 * results and loading indicators are posted to the main thread. Launch parameters come from intent
 * extras, read before the base onCreate and again whenever setIntent supplies a new intent. Edit,
 * client-mode and progress flags, pending exceptions and attachments are saved to the Bundle and
 * restored before the base onCreate. After the base onCreate the layout is set, which binds the
 * button, pager and tab strip through onViewChanged before onPostCreate builds the tabs.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.exception.EditItemCampanhaException;
import br.com.fentanix.ionvendas.bll.exception.EditItemComboException;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Registered"})
public final class PedidoProdutoInserirActivity_ extends PedidoProdutoInserirActivity implements HasViews, OnViewChangedListener {

  // Made current during onCreate so the listener registered in restoreState lands here; every
  // setContentView form then notifies it, which calls onViewChanged.
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public PedidoProdutoInserirActivity_() {
    new HashMap();
  }

  private void restoreState(Bundle savedInstanceState) {
    // Registers with whichever notifier is current; onCreate has just swapped in viewInjector, so
    // this call must stay inside that window.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both reads run before super.onCreate, so the base class sees the launch parameters and the
    // restored flags.
    readExtras();
    readSavedState(savedInstanceState);
  }

  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras every field keeps its prior value; each key is also checked separately, so an
    // absent key leaves only that field untouched.
    if (extras_ != null) {
      if (extras_.containsKey("type")) {
        this.itemClass = (Class) extras_.getSerializable("type");
      }
      if (extras_.containsKey("mCodProd")) {
        // These are casts of Serializable extras, so a value stored under this key with another
        // type throws ClassCastException here.
        this.codprod = (Integer) extras_.getSerializable("mCodProd");
      }
      if (extras_.containsKey("mCodigoEmbalagem")) {
        this.codembalagem = extras_.getString("mCodigoEmbalagem");
      }
      if (extras_.containsKey("mCodigoEmbalagemDefault")) {
        // The mCodigoEmbalagemDefault extra is kept in origem and reaches loadItem as its last
        // argument.
        this.origem = extras_.getString("mCodigoEmbalagemDefault");
      }
      if (extras_.containsKey("mSequencia")) {
        this.sequencia = (Integer) extras_.getSerializable("mSequencia");
      }
      if (extras_.containsKey("desconto")) {
        // The desconto extra lands in quantidade, which onPostCreate passes to loadItem in the
        // desconto parameter position.
        this.quantidade = (Double) extras_.getSerializable("desconto");
      }
      if (extras_.containsKey("promocao")) {
        this.promocao = (Promocao) extras_.getSerializable("promocao");
      }
      if (extras_.containsKey("mCatalogMode")) {
        extras_.getBoolean("mCatalogMode");
      }
    }
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  private void readSavedState(Bundle savedInstanceState) {
    // A fresh start has no Bundle, so the fields keep their defaults.
    if (savedInstanceState == null) {
      return;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
    // editing is a static field of BaseManipulacaoProdutoActivity, so restoring it sets the flag
    // for every instance of that class, not just this one.
    BaseManipulacaoProdutoActivity.editing = savedInstanceState.getBoolean("mModoEdicao");
    this.editMode = savedInstanceState.getBoolean("mEdit");
    this.modoCliente = savedInstanceState.getBoolean("mCustomerMode");
    // Each key must match the one written in onSaveInstanceState; a missing key yields false or
    // null.
    this.campanhaException = (EditItemCampanhaException) savedInstanceState.getSerializable("editItemCampanhaException");
    this.editItemComboException = (EditItemComboException) savedInstanceState.getSerializable("editItemComboException");
    this.fotosTrocaTV11 = (ArrayList) savedInstanceState.getSerializable("attachments");
  }

  @Override
  protected void showDadosAdicionais(int codigo, String codigoEmbalagem) {
    // Queued on the background executor; the call returns at once and the base lookup runs off the
    // main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.showDadosAdicionais(codigo, codigoEmbalagem);
        } catch (Throwable ex) {
          // Failures in the task are passed to the process-wide default uncaught-exception handler
          // instead of being lost in the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.setLoading(loading);
      }
    }, 0);
  }

  // The load runs in the background. The loaded item comes back through the load event, which the
  // activity handles on the UI thread.
  @Override
  protected void loadItem(final Integer codProd, final String codigoEmbalagem, final Integer sequencia, final Double desconto, final Promocao promocao, final boolean refresh, final String codigoEmbalagemDefault) {
    ((BackgroundExecutor) null).execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.loadItem(codProd, codigoEmbalagem, sequencia, desconto, promocao, refresh, codigoEmbalagemDefault);
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean withMessage) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.setLoadingState(loading, withMessage);
      }
    }, 0);
  }

  @Override
  public void showDeleteConfirmation(final PedidoItem pedidoItem) {
    // Posted to the main thread so it can be called from a background task; the base body runs
    // after the caller returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.showDeleteConfirmation(pedidoItem);
      }
    }, 0);
  }

  @Override
  protected void saveItem() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.saveItem();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void processVacations() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.processVacations();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void openDadosAdicionais(final ProdutoDadosAdic produtoDadosAdic) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.openDadosAdicionais(produtoDadosAdic);
      }
    }, 0);
  }

  @Override
  protected void checkBusinessHours() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.checkBusinessHours();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.checkWorkingDay();
      }
    }, 0);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.showHoursResult(hoursResult);
      }
    }, 0);
  }

  @Override
  void onCampanhaLoaded(final CampanhaDesconto campanhaDesconto, final PedidoItem pedidoItem, final Exception exception) {
    // The three values are captured as finals and handed unchanged to the base method once the
    // posted task runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.onCampanhaLoaded(campanhaDesconto, pedidoItem, exception);
      }
    }, 0);
  }

  @Override
  void setAutorizacaoDesconto(final Pedido pedido, final boolean flag) {
    // Both flag setters run off the main thread, so their effects are not yet applied when the
    // call returns.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.setAutorizacaoDesconto(pedido, flag);
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  void setDebitarCCSupervisor(final Pedido pedido, final boolean flag) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.setDebitarCCSupervisor(pedido, flag);
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void cancelItem() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.cancelItem();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  public void prepareDelete(final PedidoItem pedidoItem) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.prepareDelete(pedidoItem);
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in viewInjector for the span of restoreState and the base onCreate, then restores the
    // previous notifier.
    OnViewChangedNotifier markUsed = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(markUsed);
    // Called after the notifier is restored. setContentView notifies viewInjector, which runs
    // onViewChanged to bind fab, viewPager and tabStrip, so those fields are null during the base
    // onCreate and filled before onPostCreate.
    setContentView(R.layout.activity_pedido_inserir_produto);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", progressDialogWithMessage);
    outState.putBoolean("progrableShowing", progressDialogShown);
    outState.putString("messageProgress", pendingMessage);
    // These keys mirror readSavedState; renaming one on either side silently drops that value on
    // restore.
    outState.putBoolean("mModoEdicao", BaseManipulacaoProdutoActivity.editing);
    outState.putBoolean("mEdit", this.editMode);
    outState.putBoolean("mCustomerMode", this.modoCliente);
    // The two exceptions and the attachment list are stored as Serializable, so their contents
    // must serialize for the state to be saved.
    outState.putSerializable("editItemCampanhaException", this.campanhaException);
    outState.putSerializable("editItemComboException", this.editItemComboException);
    outState.putSerializable("attachments", this.fotosTrocaTV11);
  }

  @Override
  protected void deleteItem() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.deleteItem();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  protected void onLoadError(final Exception exception) {
    // Posting lets a background task report a failure; the base handler then runs on the main
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoProdutoInserirActivity_.super.onLoadError(exception);
      }
    }, 0);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent replaces the launch parameters read from extras; fields whose keys are absent
    // keep their earlier values.
    readExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // findViewById returns null for an id missing from the layout, so these fields then stay null;
    // a view of another type fails the cast.
    this.fab = (FloatingActionButton) finder.internalFindViewById(R.id.buttonInserirProduto);
    this.viewPager = (ViewPagerIon) finder.internalFindViewById(R.id.viewPagerPedidoInserirProduto);
    this.tabStrip = (PagerSlidingTabStrip) finder.internalFindViewById(R.id.pagerTitleStripPedidoInserirProduto);
  }

  // Validation runs in the background. Errors surface through onLoadError or onCampanhaLoaded on
  // the UI thread.
  @Override
  void loadCampanha(final PedidoItem pedidoItem) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PedidoProdutoInserirActivity_.super.loadCampanha(pedidoItem);
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookup hook used by onViewChanged through HasViews; it searches the current content view.
    return findViewById(id);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  // Builds the launch intent for this subclass so that the background and main-thread wrappers
  // apply.
  public static class Builder extends ActivityIntentBuilder<Builder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public Builder(Context context) {
      super(context, PedidoProdutoInserirActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Start order is support fragment, framework fragment, Activity context, then any other
      // context; only the support-fragment path omits lastOptions.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if (this.context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
      } else {
        // A non-Activity context cannot return a result, so requestCode is not used here.
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }

    /**
     * Each setter writes one extra under the key readExtras checks and returns the builder for
     * chaining; e.g. setCodProd(10).setSequencia(2) makes readExtras set codprod to 10 and
     * sequencia to 2.
     */
    public Builder setDesconto(Double value) {
      super.extra("desconto", value);
      return (Builder) this;
    }

    public Builder setCatalogMode(boolean value) {
      super.extra("mCatalogMode", value);
      return (Builder) this;
    }

    public Builder setCodProd(Integer value) {
      super.extra("mCodProd", value);
      return (Builder) this;
    }

    public Builder setCodigoEmbalagem(String value) {
      super.extra("mCodigoEmbalagem", value);
      return (Builder) this;
    }

    public Builder setCodigoEmbalagemDefault(String value) {
      super.extra("mCodigoEmbalagemDefault", value);
      return (Builder) this;
    }

    public Builder setSequencia(Integer value) {
      super.extra("mSequencia", value);
      return (Builder) this;
    }

    public Builder setPromocao(Promocao value) {
      super.extra("promocao", value);
      return (Builder) this;
    }

    /**
     * The class is stored as a Serializable extra and read back into itemClass.
     */
    public Builder setType(Class<?> value) {
      super.extra("type", value);
      return (Builder) this;
    }
  }
}
