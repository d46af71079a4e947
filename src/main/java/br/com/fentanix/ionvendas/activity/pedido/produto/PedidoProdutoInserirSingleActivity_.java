/*
 * Subclass of PedidoProdutoInserirSingleActivity that hooks the screen into the AndroidAnnotations
 * runtime. It copies launch extras into inherited fields, saves and restores screen state through
 * a Bundle, and binds the insert button once the content view is set. Many inherited methods are
 * rerouted onto other threads: loadItem, saveItem, deleteItem, loadCampanha and similar work go to
 * BackgroundExecutor, while setLoading, showDeleteConfirmation, onCampanhaLoaded and onLoadError
 * are posted to the main thread. The nested builder writes the same extra keys that
 * loadIntentExtras reads, so the two have to change together.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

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
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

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

public final class PedidoProdutoInserirSingleActivity_
  extends PedidoProdutoInserirSingleActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered while it is the current notifier; each setContentView overload
   * fires it so that onViewChanged rebinds view fields.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public PedidoProdutoInserirSingleActivity_() {
    // allocated but never stored
    new HashMap<>();
  }

  /**
   * Runs before super.onCreate while viewInjector is the active notifier, so this activity's
   * listener registers on it. Extras are read before saved state, and both happen before the
   * parent's onCreate sees the fields.
   */
  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
    restoreSavedState(savedInstanceState);
  }

  /**
   * Copies each extra that is present into an inherited field; a missing key leaves the field
   * unchanged, so a later setIntent with fewer extras keeps the earlier values. Keys and fields
   * don't match by name: "desconto" fills quantidade and "mCodigoEmbalagemDefault" fills origem.
   * The casts throw ClassCastException if a key holds a different type.
   */
  private void loadIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      if (extras.containsKey("type")) {
        itemClass = ((Class<?> ) extras.getSerializable("type"));
      }
      if (extras.containsKey("mCodProd")) {
        codprod = ((Integer) extras.getSerializable("mCodProd"));
      }
      if (extras.containsKey("mCodigoEmbalagem")) {
        codembalagem = extras.getString("mCodigoEmbalagem");
      }
      if (extras.containsKey("mCodigoEmbalagemDefault")) {
        origem = extras.getString("mCodigoEmbalagemDefault");
      }
      if (extras.containsKey("mSequencia")) {
        sequencia = ((Integer) extras.getSerializable("mSequencia"));
      }
      if (extras.containsKey("desconto")) {
        quantidade = ((Double) extras.getSerializable("desconto"));
      }
      if (extras.containsKey("promocao")) {
        promocao = ((Promocao) extras.getSerializable("promocao"));
      }
      if (extras.containsKey("mCatalogMode")) {
        extras.getBoolean("mCatalogMode");
      }
    }
  }

  /**
   * Static entry point for launching this screen; the builder targets this subclass, so extras are
   * loaded and views are bound on start.
   */
  public static PedidoProdutoInserirBuilder createIntentBuilder(Context context) {
    return new PedidoProdutoInserirBuilder(context);
  }

  /**
   * Returns at once on a first launch, when the bundle is null. Every key mirrors one written in
   * onSaveInstanceState; a boolean key absent from the bundle reads as false, and a string or
   * serializable key reads as null.
   */
  private void restoreSavedState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
    // editing is static on BaseManipulacaoProdutoActivity, so restoring it changes the value for
    // every reader of that field, not only for this instance.
    BaseManipulacaoProdutoActivity.editing = savedInstanceState.getBoolean("mModoEdicao");
    editMode = savedInstanceState.getBoolean("mEdit");
    modoCliente = savedInstanceState.getBoolean("mCustomerMode");
    campanhaException = ((EditItemCampanhaException) savedInstanceState.getSerializable("editItemCampanhaException"));
    editItemComboException = ((EditItemComboException) savedInstanceState.getSerializable("editItemComboException"));
    fotosTrocaTV11 = ((ArrayList) savedInstanceState.getSerializable("attachments"));
  }

  /**
   * Hands the inherited call to BackgroundExecutor and returns at once, so the caller gets no
   * result and no exception back. Any Throwable from the task goes to the default
   * uncaught-exception handler instead of being swallowed.
   */
  protected void showDadosAdicionais(final int res, final String arg) {
    // Empty id, zero delay and an empty serial key: the task is not queued behind other tasks and
    // may run at the same time as them.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.showDadosAdicionais(res, arg);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Posted to the main thread's handler with no delay, so background tasks here can call it; the
   * call runs only after the caller has returned.
   */
  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.setLoading(loading);
      }

    }, 0);
  }

  /**
   * All seven arguments are captured as finals and passed unchanged to the inherited loadItem off
   * the main thread. Any view change it makes has to go through one of the main-thread wrappers
   * here, such as onLoadError.
   */
  protected void loadItem(final Integer prod, final String embalagem, final Integer newItemSequencia, final Double newItemDesconto, final Promocao newItemPromocao, final boolean catalogMode, final String embalagemDefault) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.loadItem(prod, embalagem, newItemSequencia, newItemDesconto, newItemPromocao, catalogMode, embalagemDefault);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Same main-thread posting as setLoading; both flags are captured when the call is made, not
   * when it runs.
   */
  public void setLoadingState(final boolean loading, final boolean custom) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.setLoadingState(loading, custom);
      }

    }, 0);
  }

  /**
   * Showing a dialog has to happen on the main thread, so the item is captured and the call is
   * posted there.
   */
  public void showDeleteConfirmation(final PedidoItem pedidoItem) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.showDeleteConfirmation(pedidoItem);
      }

    }, 0);
  }

  /**
   * Saving runs in the background with the same error routing as showDadosAdicionais; the caller
   * cannot wait for it to finish.
   */
  protected void saveItem() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.saveItem();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  protected void processVacations() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.processVacations();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Posted to the main thread because it opens UI for the given ProdutoDadosAdic value.
   */
  protected void openDadosAdicionais(final ProdutoDadosAdic value) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.openDadosAdicionais(value);
      }

    }, 0);
  }

  /**
   * The business-hours check runs in the background, while checkWorkingDay and showHoursResult
   * below are posted to the main thread.
   */
  protected void checkBusinessHours() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.checkBusinessHours();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  protected void checkWorkingDay() {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.checkWorkingDay();
      }

    }, 0);
  }

  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.showHoursResult(result);
      }

    }, 0);
  }

  /**
   * Package-private main-thread wrapper; the campaign, the item and a possibly non-null cause are
   * forwarded exactly as given.
   */
  void onCampanhaLoaded(final CampanhaDesconto acceptedCampanha, final PedidoItem item, final Exception cause) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.onCampanhaLoaded(acceptedCampanha, item, cause);
      }

    }, 0);
  }

  protected void onLoadError(final Exception cause) {
    UiThreadExecutor.runTask("", new Runnable() {

      public void run() {
        PedidoProdutoInserirSingleActivity_.super.onLoadError(cause);
      }

    }, 0);
  }

  /**
   * The order and the finished flag are captured and applied in the background;
   * setDebitarCCSupervisor below follows the same pattern.
   */
  void setAutorizacaoDesconto(final Pedido order, final boolean finished) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.setAutorizacaoDesconto(order, finished);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  void setDebitarCCSupervisor(final Pedido order, final boolean finished) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.setDebitarCCSupervisor(order, finished);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  protected void cancelItem() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.cancelItem();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Runs in the background; prepareDelete and deleteItem are separate tasks and are not serialized
   * against each other.
   */
  public void prepareDelete(final PedidoItem pedidoItem) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.prepareDelete(pedidoItem);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  protected void deleteItem() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.deleteItem();
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Package-private background wrapper; the item is captured when the call is made.
   */
  void loadCampanha(final PedidoItem pedidoItem) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        public void execute() {
          try {
            PedidoProdutoInserirSingleActivity_.super.loadCampanha(pedidoItem);
          } catch (Throwable cause) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), cause);
          }
        }

    }
    );
  }

  /**
   * Makes viewInjector the current notifier only around init and super.onCreate, then restores the
   * previous one before setContentView. setContentView's override fires notifyViewChanged, which
   * reaches onViewChanged, so fab is still null while the parent's onCreate runs and is bound only
   * after this method's last line.
   */
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier root_ = OnViewChangedNotifier.replaceNotifier(viewInjector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(root_);
    setContentView(R.layout.activity_pedido_inserir_produto_single);
  }

  /**
   * Saves the parent's state first, then the nine keys that restoreSavedState reads. The two
   * exception fields and the list go in as Serializable, so what they hold must be serializable
   * for the bundle to be written.
   */
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
    savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
    savedInstanceState.putString("messageProgress", pendingMessage);
    savedInstanceState.putBoolean("mModoEdicao", BaseManipulacaoProdutoActivity.editing);
    savedInstanceState.putBoolean("mEdit", editMode);
    savedInstanceState.putBoolean("mCustomerMode", modoCliente);
    savedInstanceState.putSerializable("editItemCampanhaException", campanhaException);
    savedInstanceState.putSerializable("editItemComboException", editItemComboException);
    savedInstanceState.putSerializable("attachments", fotosTrocaTV11);
  }

  /**
   * Each setContentView overload notifies viewInjector after the layout is installed, so view
   * fields are bound again whenever the content changes.
   */
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewChanged(this);
  }

  /**
   * Rereads extras so that a newly delivered intent updates the same fields; saved state is not
   * applied again.
   */
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  /**
   * fab becomes null if the layout has no buttonInserirProduto view, and the cast throws if that
   * id belongs to another view type.
   */
  public void onViewChanged(HasViews hasViews) {
    fab = ((FloatingActionButton) hasViews .internalFindViewById(R.id.buttonInserirProduto));
  }

  /**
   * Unchecked cast; a wrong target type shows up as a ClassCastException at the caller's
   * assignment.
   */
  public <T extends View >T  internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  /**
   * Fluent builder that stores each value as an intent extra under the key loadIntentExtras reads.
   */
  public static class PedidoProdutoInserirBuilder
      extends ActivityIntentBuilder<PedidoProdutoInserirBuilder>
  {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public PedidoProdutoInserirBuilder(Context context) {
      super(context, PedidoProdutoInserirSingleActivity_ .class);
    }

    /**
     * Chooses the first launcher available: a support fragment, then a platform fragment, then an
     * Activity context so that the result comes back to it. A non-Activity context can only start
     * the screen, and no result is returned.
     */
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if ((context) instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stored under "desconto", which the activity reads into quantidade.
     */
    public PedidoProdutoInserirBuilder withDesconto(Double desconto) {
      return ((PedidoProdutoInserirBuilder) super.extra("desconto", desconto) );
    }

    public PedidoProdutoInserirBuilder withCatalogMode(boolean catalogMode) {
      return ((PedidoProdutoInserirBuilder) super.extra("mCatalogMode", catalogMode) );
    }

    public PedidoProdutoInserirBuilder withCodProd(Integer codProd) {
      return ((PedidoProdutoInserirBuilder) super.extra("mCodProd", codProd) );
    }

    public PedidoProdutoInserirBuilder withCodigoEmbalagem(String codigoEmbalagem) {
      return ((PedidoProdutoInserirBuilder) super.extra("mCodigoEmbalagem", codigoEmbalagem) );
    }

    public PedidoProdutoInserirBuilder withCodigoEmbalagemDefault(String codigoEmbalagemDefault) {
      return ((PedidoProdutoInserirBuilder) super.extra("mCodigoEmbalagemDefault", codigoEmbalagemDefault) );
    }

    public PedidoProdutoInserirBuilder withSequencia(Integer sequencia) {
      return ((PedidoProdutoInserirBuilder) super.extra("mSequencia", sequencia) );
    }

    public PedidoProdutoInserirBuilder withPromocao(Promocao promocao) {
      return ((PedidoProdutoInserirBuilder) super.extra("promocao", promocao) );
    }

    /**
     * A Class object is Serializable, so it can travel as an extra; the activity reads it back
     * into itemClass.
     */
    public PedidoProdutoInserirBuilder withType(Class<?> type) {
      return ((PedidoProdutoInserirBuilder) super.extra("type", type) );
    }

  }

}
