package br.com.fentanix.ionvendas.activity.consulta.historico_pedidos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.fragment.historico.pedido.HistoricoPedidoBindingFragment;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoConsultaRowView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Query of the order history, whose rows share, mail, cancel, open or duplicate an order.
 */
@SuppressLint("Registered")
public class ConsultaHistoricoPedidosActivity extends ConsultaBaseActivity implements HistoricoPedidoConsultaRowView.PedidoConsultaActions {
  private static final String HISTORY_TAG = "consulta_historico_pedidos";

  private Pedido pedidoDuplicacao;

  /** The copy whose order screen opened. */
  private Object copiaAberta;

  /** The order manager's questions while the copy is made. */
  private PedidoAlertManager controller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    controller = new PedidoAlertManager(this, getSupportFragmentManager(), HISTORY_TAG);
    controller.onRestoreInstanceState(savedInstanceState);
    EventBus.getDefault().register(this);
    PrintServiceProvider.getInstance().register(this);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, HistoricoPedidoBindingFragment.newBuilder().build(), "fragment_historico_pedidos")
          .commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    controller.register();
  }

  @Override
  protected void onPause() {
    controller.onPause();
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    controller.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (PrintServiceProvider.getInstance().isRegistered(this)) {
      PrintServiceProvider.getInstance().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public void share(Pedido pedido) {
    OrderUtils.sharePdf(this, pedido);
  }

  @Override
  public void sendEmail(Pedido pedido) {
    OrderUtils.openSendEmailScreen(this, pedido);
  }

  @Override
  public void requestCancel(Pedido pedido) {
    showLoadingRes(R.string.enviando_solicitacao_cancelamento);
    PedidoBLL bll = new PedidoBLL();
    try {
      bll.enviarCancelamentoPedido(pedido);
      dismissProgressDialog();
      Toast.makeText(this, R.string.solicitacao_cancelamento_enviada, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      dismissProgressDialog();
      ErrorDialog.showMessage(this, e.getMessage());
    } finally {
      bll.dispose();
    }
  }

  @Override
  public void viewDetails(Pedido pedido) {
    HistoricoPedidoResumoActivity_.intentBuilder(this).numero(pedido.getNumero()).start();
  }

  /**
   * With permission to duplicate for another client, the target client is picked first.
   */
  @Override
  public void duplicate(Pedido pedido) {
    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20301)) {
      pedidoDuplicacao = pedido;
      ClienteSelecionarActivity_.intent(this).tag(HISTORY_TAG).start();
    } else {
      duplicarPedido(pedido, pedido.getCliente().getCodcli());
    }
  }

  @Subscribe
  public void onClienteSelecionadoEvent(ClienteEvent event) {
    if (HISTORY_TAG.equals(event.getText()) && pedidoDuplicacao != null) {
      duplicarPedido(pedidoDuplicacao, event.getCliente().getCodcli());
      pedidoDuplicacao = null;
    }
  }

  /** The copy is made by the order manager's tasks, which are not started on the main thread. */
  void duplicarPedido(Pedido pedido, int codCliente) {
    new Thread(() -> {
      try {
        PrintServiceProvider.getInstance().loadOrderByNumero(pedido.getNumero(), codCliente, HISTORY_TAG);
      } catch (Exception e) {
        handleError(e);
      }
    }).start();
  }

  /** The copy is loaded: the order screen opens on it, once (the copy posts it at its start step and again at its end). */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(ObjectEvent event) {
    if (event.matchesCode(HISTORY_TAG)) {
      dismissProgressDialog();
      controller.onPause();
      if (event.getData() != copiaAberta) {
        copiaAberta = event.getData();
        PedidoActivity_.intentBuilder(this).start();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(SaveFailure event) {
    if (event.matchesCode(HISTORY_TAG)) {
      dismissProgressDialog();
      ErrorDialog.showException(this, event.getCause());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(PrintFailure event) {
    if (event.matchesCode(HISTORY_TAG)) {
      dismissProgressDialog();
      Toast.makeText(this, R.string.operacao_cancelada_title, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public String getScreenName() {
    return "ConsultaHistoricoPedidosActivity";
  }
}
