package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass that reads the extras, keeps the progress state across recreation and sends the base
 * checks to the UI thread or to a background thread. Intents must target this class.
 */
@SuppressLint("Registered")
public final class ClienteSelecionarActivity_ extends ClienteSelecionarActivity {

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  public static IntentBuilder intent(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    readIntentExtras();
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  /**
   * A key that the intent does not carry leaves its field as it was.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ == null) {
      return;
    }
    if (extras_.containsKey("tag")) {
      this.tag = extras_.getString("tag");
    }
    if (extras_.containsKey("title")) {
      this.title = extras_.getString("title");
    }
    if (extras_.containsKey("acao")) {
      this.acao = extras_.getString("acao");
    }
    if (extras_.containsKey("modoSelecao")) {
      this.modoSelecao = extras_.getBoolean("modoSelecao");
    }
    if (extras_.containsKey("roteiroAtivado")) {
      this.roteiroAtivado = extras_.getBoolean("roteiroAtivado");
    }
    if (extras_.containsKey("novoPedido")) {
      this.novoPedido = extras_.getBoolean("novoPedido");
    }
    if (extras_.containsKey("retornarSelecao")) {
      this.retornarSelecao = extras_.getBoolean("retornarSelecao");
    }
    if (extras_.containsKey("restringirClienteNF")) {
      this.restringirClienteNF = extras_.getBoolean("restringirClienteNF");
    }
    if (extras_.containsKey("selecaoTV8")) {
      this.selecaoTV8 = extras_.getBoolean("selecaoTV8");
    }
    if (extras_.containsKey("solicitacaoPedidoHeader")) {
      this.solicitacaoPedidoHeader = extras_.getParcelable("solicitacaoPedidoHeader");
    }
  }

  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    this.pendingMessage = savedInstanceState.getString("messageProgress");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("progressShowing", this.progressDialogWithMessage);
    outState.putBoolean("progrableShowing", this.progressDialogShown);
    outState.putString("messageProgress", this.pendingMessage);
  }

  @Override
  public void setLoading(final boolean loading) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClienteSelecionarActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  @Override
  public void setLoadingState(final boolean loading, final boolean hideContent) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClienteSelecionarActivity_.super.setLoadingState(loading, hideContent);
      }
    }, 0L);
  }

  @Override
  protected void processVacations() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ClienteSelecionarActivity_.super.processVacations();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void checkBusinessHours() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ClienteSelecionarActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void checkWorkingDay() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClienteSelecionarActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClienteSelecionarActivity_.super.showHoursResult(hoursResult);
      }
    }, 0L);
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, ClienteSelecionarActivity_.class);
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), ClienteSelecionarActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder tag(String tag) {
      return super.extra("tag", tag);
    }

    public IntentBuilder title(String title) {
      return super.extra("title", title);
    }

    public IntentBuilder acao(String acao) {
      return super.extra("acao", acao);
    }

    public IntentBuilder modoSelecao(boolean modoSelecao) {
      return super.extra("modoSelecao", modoSelecao);
    }

    public IntentBuilder roteiroAtivado(boolean roteiroAtivado) {
      return super.extra("roteiroAtivado", roteiroAtivado);
    }

    public IntentBuilder novoPedido(boolean novoPedido) {
      return super.extra("novoPedido", novoPedido);
    }

    public IntentBuilder retornarSelecao(boolean retornarSelecao) {
      return super.extra("retornarSelecao", retornarSelecao);
    }

    public IntentBuilder restringirClienteNF(boolean restringirClienteNF) {
      return super.extra("restringirClienteNF", restringirClienteNF);
    }

    public IntentBuilder selecaoTV8(boolean selecaoTV8) {
      return super.extra("selecaoTV8", selecaoTV8);
    }

    public IntentBuilder solicitacaoPedidoHeader(SolicitacaoPedidoHeader solicitacaoPedidoHeader) {
      return super.extra("solicitacaoPedidoHeader", (android.os.Parcelable) solicitacaoPedidoHeader);
    }
  }
}
