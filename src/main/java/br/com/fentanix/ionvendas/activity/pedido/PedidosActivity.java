package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.pedidos.consulta.OrderConsultationFragment;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.view.row.PedidoConsultaRowView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Orders area of the drawer (item 2): the list of the device's orders (PedidoConsultaFragment),
 * whose rows open, edit, send, cancel, delete, share or duplicate an order, the pull-to-sync and
 * the start of a new order. The arguments may filter the list by client ("cod_cli") or by order
 * ids ("pedido_ids").
 */
@SuppressLint("Registered")
public class PedidosActivity extends BaseDrawerActivity implements PedidoConsultaRowView.PedidoActions {

    public static final String RECEIVER_TAG = "receiver_pedidos";

    private static final int REQUEST_EXCLUIR = 1;
    private static final int REQUEST_LIBERAR_ENVIO = 2;

    Bundle arguments;

    FrameLayout container;

    /**
     * Request of the last confirmed action (delete or release sending), kept across recreation.
     */
    int REQUEST_CURRENT;

    /**
     * Toolbar subtitle shown before a sync started; put back when it ends.
     */
    String titleBeforeSync;

    private IniciarPedidoUtil novoPedidoHandler;

    private Pedido pedidoDuplicacao;

    /** The order whose screen the list opened: a copy posts it at its start step (that screen answers the copy's alerts) and again at its end. */
    private Object pedidoAberto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        novoPedidoHandler = new IniciarPedidoUtil(this, "PedidosActivity");
        novoPedidoHandler.restaurarEstado(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    void setupContainer() {
        initDrawerActivity();

        // A recreated activity keeps the fragment that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentByTag("fragment_pedidos") == null) {
            OrderConsultationFragment.OrderConsultationBuilder builder = OrderConsultationFragment.newBuilder();
            if (arguments != null) {
                if (arguments.containsKey("cod_cli")) {
                    builder.withCodigoCliente(arguments.getInt("cod_cli"));
                }
                if (arguments.containsKey("pedido_ids")) {
                    builder.withPedidoIds(arguments.getStringArrayList("pedido_ids"));
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), builder.build(), "fragment_pedidos")
                    .commit();
        }
    }

    private PedidoConsultaFragment getPedidosFragment() {
        return (PedidoConsultaFragment) getSupportFragmentManager().findFragmentByTag("fragment_pedidos");
    }

    public IniciarPedidoUtil getNovoPedidoHandler() {
        return novoPedidoHandler;
    }

    /**
     * Reloads the list, e.g. after an order changed in its detail screen.
     */
    public void refreshPedidos() {
        PedidoConsultaFragment fragment = getPedidosFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshList();
        }
    }

    /**
     * Pull-to-refresh of the list: asks the synchronization service for the company's data and
     * shows it in the toolbar while the request is made.
     */
    public void startSync() {
        if (getSupportActionBar() != null && getSupportActionBar().getSubtitle() != null) {
            titleBeforeSync = getSupportActionBar().getSubtitle().toString();
        }
        setToolbarSubtitle(getString(R.string.sincronizando));
        refreshList();
    }

    protected void refreshList() {
        try {
            TokenManager tkm = TokenManager.getInstance();
            String databaseName = tkm.buildDatabaseName(SessionManager.getInstance().getCurrentUser().getCustomerID(),
                    SessionManager.getInstance().getCurrentUser().getUserID(), tkm.getCurrentCompany().getCompanyID());
            SynchronizationService.startSynchronization(IonApplication.getInstance(), databaseName, SynchronizationService.Priority.HIGH);
            showSyncError(null);
        } catch (Exception e) {
            showSyncError(e);
        }
    }

    /**
     * Ends the sync state of the screen; a null exception means the sync was requested.
     */
    void showSyncError(Exception ex) {
        setToolbarSubtitle(titleBeforeSync);
        titleBeforeSync = null;
        PedidoConsultaFragment fragment = getPedidosFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.setRefreshing(false);
            fragment.refreshList();
        }
        if (ex != null) {
            logError(ex, "Erro ao sincronizar");
            ErrorDialog.showMessage(this, ex.getMessage());
        }
    }

    void showError(Exception ex) {
        dismissProgressDialog();
        logError(ex, "Erro na ação do pedido");
        ErrorDialog.showException(this, ex);
    }

    void onPedidoSelected(Pedido pedido) {
        PedidoResumoActivity_.intent(this).mPedido(pedido).start();
    }

    /**
     * Loads the order for editing; the drawer's order events open the editor when it is loaded.
     */
    void onPedidoOpened(Pedido pedido) {
        try {
            PrintServiceProvider.getInstance().editOrder(pedido.getPedidoID(), false, RECEIVER_TAG);
        } catch (Exception e) {
            showError(e);
        }
    }

    void confirmPedido(Pedido pedido, int requestCode) {
        REQUEST_CURRENT = requestCode;
        try {
            if (requestCode == REQUEST_EXCLUIR) {
                PrintServiceProvider.getInstance().excluirPedido(pedido.getPedidoID(), RECEIVER_TAG);
            } else if (requestCode == REQUEST_LIBERAR_ENVIO) {
                sendPedido(pedido);
                return;
            }
            runOnUiThread(this::refreshPedidos);
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Sends the request to cancel an order already sent to the company.
     */
    void cancelPedido(Pedido pedido) {
        Pedido.StatusPedido lastStatus = pedido.getStatus();
        PedidoBLL bll = new PedidoBLL();
        try {
            bll.enviarCancelamentoPedido(pedido);
            runOnUiThread(() -> {
                dismissProgressDialog();
                Toast.makeText(this, R.string.solicitacao_cancelamento_enviada, Toast.LENGTH_SHORT).show();
                refreshPedidos();
            });
        } catch (Exception e) {
            pedido.setStatus(lastStatus);
            showError(e);
        } finally {
            bll.dispose();
        }
    }

    /**
     * Marks the order as pending send and starts the communication service.
     */
    void sendPedido(Pedido pedido) {
        PedidoBLL bll = new PedidoBLL();
        try {
            bll.enviarPedido(pedido.getPedidoID(), true);
            runOnUiThread(this::refreshPedidos);
        } catch (Exception e) {
            showError(e);
        } finally {
            bll.dispose();
        }
    }

    private void askConfirmation(int title, final Pedido pedido, final int requestCode) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton(R.string.sim, (DialogInterface dialog, int which) -> confirmPedido(pedido, requestCode))
                .setNegativeButton(R.string.nao, null)
                .show();
    }

    @Override
    public void viewDetails(Pedido pedido) {
        onPedidoSelected(pedido);
    }

    @Override
    public void onEdit(Pedido pedido) {
        if (!OrderUtils.canEditOrder(pedido)) {
            return;
        }
        showLoadingRes(R.string.carregando);
        onPedidoOpened(pedido);
    }

    @Override
    public void onShare(Pedido pedido) {
        OrderUtils.sharePdf(this, pedido);
    }

    @Override
    public void onSharePaymentLink(final Pedido pedido) {
        OrderUtils.fetchPaymentLink(pedido.getPedidoID(), new OrderUtils.PaymentLinkCallback() {
            @Override
            public void onSuccess(String orderId, String url) {
                OrderUtils.sharePaymentLink(pedido, url);
            }

            @Override
            public void onError(Exception ex) {
                showError(ex);
            }
        });
    }

    @Override
    public void onSendEmail(Pedido pedido) {
        OrderUtils.openSendEmailScreen(this, pedido);
    }

    @Override
    public void onDelete(Pedido pedido) {
        askConfirmation(R.string.excluir, pedido, REQUEST_EXCLUIR);
    }

    /**
     * A complementary order is a new order for the same client.
     */
    @Override
    public void onComplement(Pedido pedido) {
        if (OrderUtils.canUseComplementaryOrder(pedido)) {
            novoPedidoHandler.iniciarPedido(pedido.getCliente().getCodcli());
        }
    }

    /**
     * With permission to duplicate for another client, the target client is picked first.
     */
    @Override
    public void onDuplicate(Pedido pedido) {
        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20301)) {
            pedidoDuplicacao = pedido;
            ClienteSelecionarActivity_.intent(this).tag(RECEIVER_TAG).start();
        } else {
            duplicarPedido(pedido, pedido.getCliente().getCodcli());
        }
    }

    @Subscribe
    public void onClienteSelecionadoEvent(ClienteEvent event) {
        if (RECEIVER_TAG.equals(event.getText()) && pedidoDuplicacao != null) {
            duplicarPedido(pedidoDuplicacao, event.getCliente().getCodcli());
            pedidoDuplicacao = null;
        }
    }

    /**
     * The device's own order, by its id. The copy's first task runs on the caller's thread (TaskBuilder.start), and an alert
     * it raises waits there for the screen's answer (AlertsHandler.dispatchAlerts), so it is not started on the main thread.
     */
    void duplicarPedido(Pedido pedido, int codCliente) {
        new Thread(() -> {
            try {
                PrintServiceProvider.getInstance().loadOrderById(pedido.getPedidoID(), codCliente, RECEIVER_TAG);
            } catch (Exception e) {
                runOnUiThread(() -> showError(e));
            }
        }).start();
    }

    /**
     * Pedido carregado no gerenciador pela lista (edição ou duplicação): abre a edição.
     */
    @Override
    public void onPedidoLoaded(ObjectEvent event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            dismissProgressDialog();
            if (event.getData() != pedidoAberto) {
                pedidoAberto = event.getData();
                startActivity(PedidoActivity_.intent(this).get());
            }
        }
    }

    @Override
    public void onPedidoLoadingException(SaveFailure event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            showError(event.getCause());
        }
    }

    @Override
    public void onRequestCancel(Pedido pedido) {
        showLoadingRes(R.string.enviando_solicitacao_cancelamento);
        cancelPedido(pedido);
    }

    @Override
    public void onAuthorizations(Pedido pedido) {
        onPedidoSelected(pedido);
    }

    @Override
    public void onReleaseSend(Pedido pedido) {
        confirmPedido(pedido, REQUEST_LIBERAR_ENVIO);
    }

    @Override
    public void onResend(Pedido pedido) {
        sendPedido(pedido);
    }

    @Override
    public void onPrint(Pedido pedido) {
        OrderUtils.showPrintMenu(this, pedido, null);
    }

    @Override
    public void onShareBoleto(Pedido pedido) {
        OrderUtils.shareBoleto(this, pedido);
    }

    @Override
    public void onResume() {
        super.onResume();
        novoPedidoHandler.retomar();
    }

    @Override
    protected void onPause() {
        novoPedidoHandler.pausar();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        novoPedidoHandler.salvarEstado(outState);
    }

    @Override
    protected void onDestroy() {
        novoPedidoHandler.destruir();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public int getToolbarColor() {
        return R.drawable.bkg_color_pedidos;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.color_theme_pedidos_select;
    }

    @Override
    public int getAccountBackgroundColor() {
        return R.color.color_theme_pedidos;
    }

    @Override
    public String getScreenName() {
        return "PedidosActivity";
    }
}
