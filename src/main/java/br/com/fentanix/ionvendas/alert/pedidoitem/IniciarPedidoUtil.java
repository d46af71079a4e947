/*
 * Starts a new order for a client code from a host activity. On the main thread it first checks
 * the PrintServiceProvider singleton's status. A background task then runs the
 * location-correction, registration-update and stock-collection checks, and finally asks the
 * provider to load the order under the session key chaveSessao. Outcomes come back as EventBus
 * events handled on the main thread, and most handlers drop events whose code does not match
 * chaveSessao. The handlers drive the activity's progress dialog, open PedidoActivity_ or an error
 * dialog, and report to the optional PedidoCallback. retomar registers this instance for events,
 * while destruir and pausar unregister it.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.cliente.CorrigirCoordenadaClienteActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.produto.ProdutoColetaEstoqueActivity_;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialog.ExtendedAlertDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.exception.ExceptionUtil;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.DownloadFailure;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.PlainNotice;
import br.com.fentanix.ionvendas.events.PlpagChange;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.MaskUtil;
import br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.query.FilterSet;

import java.util.Date;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class IniciarPedidoUtil {

    /**
     * Host screen used for dialogs, toasts, strings and starting activities; the background checks
     * reach the UI only through its runOnUiThread.
     */
    private BaseActivity activity;

    /**
     * Both alert managers are built with the same fragment manager and session key, and every
     * lifecycle call here is forwarded to both of them.
     */
    private PedidoItemAlertManager pedidoFragmento;
    private PedidoAlertManager clienteFragmento;
    private String logTag = "ClienteIniciarPedidoUtil";
    /**
     * Set on the background thread just before the load request and cleared by the load, abort and
     * error paths; retomar reads it to deliver a load that finished while this instance was not
     * listening.
     */
    private boolean pedidoCarregando;
    /**
     * Last client passed to iniciarPedidoComOpcoes; the SaveFailure handler reloads this client to
     * build its location-correction dialog.
     */
    private int codigoCliente;
    /**
     * Its bus is registered in the constructor; mostrarAtualizacaoCadastral replaces it with a
     * freshly registered instance, while retomar and liberarRecursos unregister it.
     */
    private ClienteManager progressoDialog;
    /**
     * Optional; when null, loading failures are shown with ErrorDialog instead of being reported.
     */
    private PedidoCallback callback;

    /**
     * Assigned only by setResearchLauncher, so it is still null when the constructor forwards it
     * to clienteFragmento.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Static and bound to the main looper, so removerLoading can post a delayed dismissal from any
     * instance.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to both alert managers and to PrintServiceProvider; the session-filtered handlers
     * below compare it with matchesCode and return early on a mismatch.
     */
    private String chaveSessao = "";

    public IniciarPedidoUtil(BaseActivity activity, String chaveNovoCliente) {
        this(activity, activity.getSupportFragmentManager(), chaveNovoCliente);
    }

    /**
     * Registering with PrintServiceProvider is left to retomar, so no order events arrive until
     * retomar or iniciarPedidoComOpcoes has run.
     */
    public IniciarPedidoUtil(BaseActivity activity, FragmentManager manager, String chaveNovoCliente) {
        this.activity = activity;
        this.chaveSessao = chaveNovoCliente;
        clienteFragmento = new PedidoAlertManager(activity, manager, chaveNovoCliente);
        clienteFragmento.setResearchLauncher(activityResultLauncher);
        pedidoFragmento = new PedidoItemAlertManager(activity, manager, chaveNovoCliente);
        // The progress dialog is dismissed once the item-alert manager reports that a client or an
        // order alert was processed; if neither flag is set, it stays up.
        pedidoFragmento.setOnAlertProcessedListener((cliente, pedido) -> {
            if (cliente || pedido) {
                BaseActivity b = this.activity;
                if (b != null) b.dismissProgressDialog();
            }
        });
        progressoDialog = new ClienteManager(activity);
        progressoDialog.registerBus();
    }

    public void salvarEstado(Bundle dados) {
        clienteFragmento.onSaveInstanceState(dados);
        pedidoFragmento.onSaveInstanceState(dados);
    }

    public void restaurarEstado(Bundle dados) {
        clienteFragmento.onRestoreInstanceState(dados);
        pedidoFragmento.onRestoreInstanceState(dados);
    }

    /**
     * Pauses both managers and then drops every event registration; onPedidoLoaded calls this
     * before opening the order screen.
     */
    public void destruir() {
        destruirCliente();
        destruirPedido();
        liberarRecursos();
    }

    /**
     * Forwards only onPause; the manager's onDestroy is reached through pausar.
     */
    public void destruirCliente() {
        clienteFragmento.onPause();
    }

    public void destruirPedido() {
        pedidoFragmento.onPause();
    }

    /**
     * The isRegistered check keeps repeated calls from registering this instance twice.
     * pedidoCarregando is cleared whether or not the provider reports loadedState, so a load still
     * running at this point is delivered only through the ObjectEvent handler.
     */
    public void retomar() {
        retomarCliente();
        retomarPedido();
        if (!PrintServiceProvider.getInstance().isRegistered(this)) {
            PrintServiceProvider.getInstance().register(this);
        }

        if (progressoDialog != null) {
            progressoDialog.unregisterBus();
        }

        if (pedidoCarregando) {
            pedidoCarregando = false;
            if (PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
                activity.dismissProgressDialog();
                onPedidoLoaded(PrintServiceProvider.getInstance().getPedido());
            }
        }

    }

    public void retomarCliente() {
        clienteFragmento.register();
    }

    public void retomarPedido() {
        pedidoFragmento.register();
    }

    public void setCallback(PedidoCallback callback) {
        this.callback = callback;
    }

    /**
     * A null launcher is stored but not forwarded, so clienteFragmento keeps whatever launcher it
     * had before.
     */
    public void setResearchLauncher(ActivityResultLauncher<Intent> launcher) {
        activityResultLauncher = launcher;
        if (clienteFragmento != null && activityResultLauncher != null) {
            clienteFragmento.setResearchLauncher(activityResultLauncher);
        }
    }

    /**
     * Runs on the background task. The client is loaded only when isEditavel allows editing. If
     * editing is blocked or loading throws, cliente stays null and mostrarAtualizacaoCadastral
     * returns false, so the order start continues. The result is true only when the update dialog
     * is scheduled.
     */
    public boolean verificarAtualizacaoCadastro(int codigoCliente) {
        boolean editarCliente = true;
        Cliente cliente = null;

        try (ClienteBLL c = new ClienteBLL()) {
            editarCliente = c.isEditavel(codigoCliente); //testa se esse cliente esta restrito de edicao
            if (editarCliente) {
                // GET dos dados do cliente para verificar a quantidade de dias desde a última compra
                FilterSet filter = new FilterSet();
                filter.addFilter(ClienteFilter.CODCLI(codigoCliente));
                cliente = c.carregarCliente(filter, 1);
                editarCliente = clienteSemVendaRecente(cliente);
            }
        }
        catch (Exception e) {
            LogManager.error(e, "Erro ao tentar carregar os dados do cliente: " + codigoCliente);
        }

        return mostrarAtualizacaoCadastral(codigoCliente, editarCliente, cliente);
    }

    /**
     * Returns true at once while the dialog is built later on the UI thread, so the caller stops
     * this start. Choosing Atualizar calls startUpdate with the literal "PE" and a null second
     * argument, and nothing here resumes the order afterwards.
     */
    private boolean mostrarAtualizacaoCadastral(int codigoCliente, boolean editarCliente, Cliente cliente) {

        if (editarCliente && cliente != null) {
            progressoDialog = new ClienteManager(activity);
            progressoDialog.registerBus();

            activity.runOnUiThread(() -> {
                activity.dismissProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Atualização cadastral");
                builder.setMessage(activity.getString(R.string.atualizacao_cadastral));
                builder.setPositiveButton("Atualizar", (dialog, which) -> progressoDialog.startUpdate(codigoCliente, null, "PE"));
                builder.setNegativeButton(R.string.cancelar, null);
                builder.setCancelable(false);
                builder.show();
            });

            return true;
        }
        return false;
    }

    /**
     * Unlike destruir, calls onDestroy on both managers before releasing the event registrations.
     */
    public void pausar() {
        clienteFragmento.onDestroy();
        pedidoFragmento.onDestroy();
        liberarRecursos();
    }

    public PedidoAlertManager getDadosCliente() {
        return clienteFragmento;
    }

    /**
     * Starts with no extra options and with the location check enabled.
     */
    public void iniciarPedido(int codigoCliente) {
        iniciarPedidoComOpcoes(codigoCliente, false, null);
    }

    /**
     * The provider status decides the path in a fixed order. A load in progress only shows a
     * toast. A resumable order for this session key only shows a toast. An already loaded order
     * opens PedidoActivity_. Only when none of these apply does it register for events, show the
     * loading message with the formatted code in bold, and run the checks off the main thread.
     */
    public void iniciarPedidoComOpcoes(int codigoCliente, boolean ignorarVerificacoesWarning,  HashMap<String, Object> opcoes) {
        this.codigoCliente = codigoCliente;

        if (PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadingState)) {
            Toast.makeText(activity, R.string.pedido_iniciando_aguarde, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (PrintServiceProvider.getInstance().canResumePedido(chaveSessao)) {
            Toast.makeText(activity, "Retomando pedido anterior", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
            Toast.makeText(activity, R.string.pedido_carregado, Toast.LENGTH_SHORT).show();
            PedidoActivity_.intentBuilder(activity).start();
            return;
        }

        retomar();
        activity.showLoadingMessage(String.format(activity.getString(R.string.iniciando_pedido), "<b>" + TextFormatter.integerFormat.format(codigoCliente) + "</b>"));

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L,  "") {
            @Override
            public void execute() {
                try {
                    boolean habilitaColetaEstoque = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE);
                    String obrigaColeta = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_OBRIGA_COLETA_ESTOQUE);
                    int qtdColeta = 0;
                    String restricaoTipoClienteColetaEstoque = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_COLETA_ESTOQUE);

                    // ignorarVerificacoesWarning skips only the location check; the registration
                    // and stock-collection checks still run.
                    if (!ignorarVerificacoesWarning && verificarCorrecaoLocalizacao(codigoCliente)) {
                        return;
                    }

                    // The registration check runs only when the matching config flag is on; a true
                    // result means a dialog now owns the flow.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_ATUALIZAR_CADASTRO_SEM_VENDA) && verificarAtualizacaoCadastro(codigoCliente))
                        return;

                    // qtdColeta starts at 0, and -1 is passed as the overall collection count,
                    // which verificarColetaEstoque keeps unless the restriction type replaces it.
                    if (verificarColetaEstoque(habilitaColetaEstoque, obrigaColeta, restricaoTipoClienteColetaEstoque, qtdColeta, -1, codigoCliente))
                        return;

                    // Set before the request so that retomar can still hand over an order the
                    // provider reports as loaded.
                    pedidoCarregando = true;
                    PrintServiceProvider.getInstance().iniciarPedido(codigoCliente, opcoes, chaveSessao);
                } catch (IonHttpException e) {
                    if (LoginUtil.isUnauthorized(e)) {
                        // An unauthorized response is not shown as an error. It is rebroadcast as
                        // an "iniciarPedido" event on the main thread, carrying the client code,
                        // so a login flow can retry. Other HTTP errors are shown as a failed start.
                        IonApplication.getInstance().getMainHandler().post(() -> BroadcastHelper.getInstance().getEvents().onAuthAvailable("iniciarPedido", String.valueOf(codigoCliente)));
                    }
                    else {
                        activity.runOnUiThread(() -> onPedidoLoadingException(e));
                    }
                } catch (IonInvalidOperationException e) {
                    // The message and cause are logged before the failure is shown on the UI
                    // thread.
                    pedidoCarregando = false;
                    Logger.error(logTag, e.getMessage(), e.getCause());
                    activity.runOnUiThread(() -> onPedidoLoadingException(e));
                } catch (Throwable t) {
                    // Any other throwable, including the RuntimeException wrappers thrown by the
                    // check methods, goes to the thread's default uncaught-exception handler
                    // instead of onPedidoLoadingException.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * The client lookup runs on the calling thread. A masked value such as "12.345.678/0001-90" is
     * reduced to "12345678000190" before searching. The start is flagged with
     * INICIAR_PEDIDO_UTILIZANDO_XLS set to TRUE.
     */
    public void iniciarPedidoPorCnpj(String cnpj) throws Exception {
        if (TextUtils.isEmpty(cnpj)) {
            throw new RuntimeException(activity.getString(R.string.pedido_criar_pedido_util_erro_parametro_vazio));
        }
        try {
            try (ClienteBLL clienteBLL = new ClienteBLL()) {
                Cliente cliente = clienteBLL.buscarPorCnpj(MaskUtil.digitsOnly(cnpj));
                if (cliente == null) {
                    throw new RuntimeException(activity.getString(R.string.pedido_criar_pedido_util_erro_cliente_nao_localizado_cnpj));
                }
                HashMap<String, Object> opcoes = new HashMap<>();
                opcoes.put("INICIAR_PEDIDO_UTILIZANDO_XLS", Boolean.TRUE);
                iniciarPedidoComOpcoes(cliente.getCodcli(), false, opcoes);
            }
        } catch (RuntimeException e) {
            // RuntimeExceptions, including the empty-parameter and not-found ones, pass through
            // unlogged; other exceptions, such as one from closing ClienteBLL, are logged and then
            // rethrown.
            throw e;
        } catch (Exception e) {
            Logger.error(logTag, ExceptionUtil.getMessage(e));
            throw e;
        }
    }

    /**
     * Applies only when the geolocation config equals "OA". A recently registered client, or one
     * for which ensureCoordinates returns true, passes. Otherwise a correction dialog is scheduled
     * and true stops the start. Any failure, including a client that could not be loaded, is
     * logged and rethrown wrapped in RuntimeException.
     */
    private boolean verificarCorrecaoLocalizacao(int codigoCliente) {
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_ABLE_TO_SET_GEOLOCATION).equals("OA")) {
            try (ClienteBLL clienteBLL = new ClienteBLL()) {
                FilterSet filter = new FilterSet();
                filter.addFilter(ClienteFilter.CODCLI(codigoCliente));
                Cliente cliente = clienteBLL.carregarCliente(filter, 1);

                if (cliente.isRecemCadastrado() || ClienteUtil.ensureCoordinates(cliente))
                    return false;

                activity.runOnUiThread(() -> {
                    activity.dismissProgressDialog();
                    ExtendedAlertDialog.Builder builder = new ExtendedAlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.corrigir_localizacao_titulo));
                    builder.setMessage(activity.getString(R.string.corrigir_localizacao));
                    builder.setTopView((ImageView) LayoutInflater.from(activity).inflate(R.layout.view_image_corrigir_localizacao_cliente, null));
                    builder.setPositiveButton(activity.getString(R.string.corrigir), (dialog1, which) -> CorrigirCoordenadaClienteActivity_.intent(activity).withCliente(cliente).start());
                    builder.setNegativeButtonRes(R.string.cancelar, null);
                    builder.setCancelable(false);
                    builder.show();
                });
                return true;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                throw new RuntimeException(e);
            }
        }

        return false;
    }

    /**
     * Returns false, letting the start proceed, when collection is disabled or obrigaColeta is
     * "N". Any other value besides "Y" and "T" leaves mostrarTelaQtdColetas false and so blocks
     * the start. With "Y", no collection today also blocks.
     */
    private boolean verificarColetaEstoque(boolean habilitaColetaEstoque, String obrigaColeta, String restricaoTipoClienteColetaEstoque, int qtdColeta, int coletasGeralBd, int codigoCliente) {
        if (!habilitaColetaEstoque || obrigaColeta.equals("N")) return false;

        try (ProdutoBll produtoBll = new ProdutoBll();
             ColetaEstoqueBll bll = new ColetaEstoqueBll()) {
            // Restrictions are built first so that getQuantidadeRestricoes returns the per-CNPJ
            // count used as the fallback requirement.
            produtoBll.buildRestrictionsIfNeeded();
            int coletasPorCnpj = produtoBll.getQuantidadeRestricoes();

            // Only restriction types "H", "P" or one ending in "PH" replace the -1 overall count
            // with countColetasGeral; other types keep -1 and fall back to coletasPorCnpj.
            if (restricaoTipoClienteColetaEstoque.equals("H") || restricaoTipoClienteColetaEstoque.equals("P") || restricaoTipoClienteColetaEstoque.endsWith("PH")) {
                // instancia a regra para montar o filter
                FilterSet filter = ColetaEstoqueBll.createColetaFilter(activity);
                filter.addFilter(ClienteFilter.CODCLI(codigoCliente));

                // Aplicar a regra ao filterSet
                produtoBll.aplicarRestricaoColeta(filter);

                coletasGeralBd = bll.countColetasGeral();
            }

            boolean mostrarTelaQtdColetas = false;
            int coletasInicioDia = bll.countColetas(codigoCliente, new Date());

            // With "Y", the collection screen counts as satisfied once a collection exists for
            // today. With "T", today's collections must reach the required
            // count. The required count is the overall count when it is not -1, otherwise the
            // per-CNPJ restriction count. For example, 2 collections today against 3 required
            // blocks the order.
            if (obrigaColeta.equals("Y") && coletasInicioDia > 0)
                mostrarTelaQtdColetas = true;
            else if (obrigaColeta.equals("T")) {
                // With the overall count still -1, coletasPorCnpj 2 and 2 collections today, 2 >=
                // 2 passes and the order starts.
                qtdColeta = coletasGeralBd > -1 ? coletasGeralBd : coletasPorCnpj;
                mostrarTelaQtdColetas = coletasInicioDia >= qtdColeta;
            }

            if (!mostrarTelaQtdColetas) {
                // The copies are needed because qtdColeta is reassigned and cannot be captured by
                // the lambda directly.
                final int c = qtdColeta;
                final int d = coletasInicioDia;
                activity.runOnUiThread(() -> {
                    String mensagem;
                    // Under "Y", c stays 0, and the count on this path is 0 >= 0, so the generic
                    // text is shown. Under "T", with 2 done against 3 required, the text lists
                    // both numbers.
                    if (c < 0 || coletasInicioDia >= c) {
                        mensagem = "Você ainda não fez uma coleta de estoque para esse cliente hoje. Não será possível iniciar um pedido para ele até que isso seja feito.";
                    } else {
                        mensagem = String.format("A quantidade de coletas de estoque necessária para esse cliente no dia de hoje, ainda não foi alcançada.\nContagens realizadas: %d\nContagens necessárias: %d", d, c);
                    }

                    activity.dismissProgressDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Fazer coleta de estoque agora?");
                    builder.setMessage(mensagem);
                    // The collection screen opens for this client, but true is returned regardless
                    // of the button chosen, so this start ends here.
                    builder.setPositiveButton("COLETAR ESTOQUE", (dialog, which) ->
                            ProdutoColetaEstoqueActivity_.builder(activity).codcli(codigoCliente).start());
                    builder.setNegativeButton("AGORA NÃO", null);

                    builder.show();
                });

                return true;
            }
        } catch (Exception e) {
            // Wrapped so the failure reaches the background task's Throwable handler rather than
            // its Ion-specific catches.
            ErrorLogger.logException(e);
            throw new RuntimeException(e);
        }

        return false;
    }

    /**
     * Called after PedidoActivity_ has been started; the dismissal runs 500 ms later on the main
     * looper.
     */
    private void removerLoading() {
        Logger.debug(logTag, "removeLoadingAfterStartsOrder");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
            }
        }, 500);
    }

    /**
     * True only when the configured day count is nonzero, a last-purchase date exists, and that
     * date is strictly earlier than now minus that many days. With 90 days configured, a purchase
     * 120 days ago gives true, while one 30 days ago or a missing date gives false. A null cliente
     * throws here, which verificarAtualizacaoCadastro catches.
     */
    private boolean clienteSemVendaRecente(Cliente cliente) {
        int diasSemVendas = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_DIAS_SEM_VENDA_ATUALIZAR_CADASTRO);
        Date diasAntes = org.joda.time.DateTime.now().minusDays(diasSemVendas).toDate();
        Date ultimaCompra = cliente.getDtultcomp();

        return diasSemVendas != 0 && ultimaCompra != null && ultimaCompra.compareTo(diasAntes) < 0;
    }

    /**
     * Shared by destruir and pausar; each unregister is guarded or null-checked, so repeated calls
     * do nothing further.
     */
    private void liberarRecursos() {
        if (PrintServiceProvider.getInstance().isRegistered(this)) {
            PrintServiceProvider.getInstance().unregister(this);
        }

        if (progressoDialog != null) {
            progressoDialog.unregisterBus();
        }
    }

    /* EventBus events */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleNotice ev) {
        // Event filters on the session key keep events raised for other sessions from touching
        // this screen.
        if (!ev.matchesCode(chaveSessao)) return;

        // Nothing happens here
        onSimpleNotice();
    }

    /**
     * Reached from PrintFailure. It reports a null exception to the callback and, without a
     * callback, shows nothing beyond dismissing the dialog.
     */
    public void onPedidoLoadingAborted() {
        pedidoCarregando = false;
        Logger.debug(logTag, "onPedidoLoadingAborted");
        activity.dismissProgressDialog();
        if (callback != null)
            callback.onFailure(null);
    }

    /**
     * The callback takes priority over the dialog. The default text is used when e or its message
     * is null, for example for a SaveFailure whose cause carries no message.
     */
    public void onPedidoLoadingException(Exception e) {
        pedidoCarregando = false;
        Logger.debug(logTag, "onPedidoLoadingException");
        activity.dismissProgressDialog();

        if (callback != null)
            callback.onFailure(e);
        else {
            String errorMessage = "Erro ao tentar iniciar o pedido";
            if (e != null && e.getMessage() != null) {
                errorMessage = e.getMessage();
            }
            ErrorDialog.showMessage(activity, errorMessage);
        }
    }

    /**
     * Fed by LabeledRange with its minimum as currentProgress. A zero value opens the simple
     * progress dialog first, and later calls only update the values.
     */
    public void onPedidoProgress(String label, double currentProgress, double max) {
        if (currentProgress == 0) {
            activity.showProgressDialogSimple(activity.getString(R.string.processando_itens));
            activity.setProgressDialogValue((int) max);
        }
        activity.setProgressDialogMax((int) currentProgress);
    }

    public void onPedidoSaved(Pedido pedido) {
        Logger.debug(logTag, "onPedidoSaved");
    }

    public void onPedidoSavingAborted() {
        Logger.debug(logTag, "onPedidoSavingAborted");
    }

    /**
     * Reached from ConnectionFailure; it always shows the error dialog and never consults the
     * callback.
     */
    public void onPedidoSavingException(Exception e) {
        Logger.debug(logTag, "onPedidoSavingException");
        activity.dismissProgressDialog();
        ErrorDialog.showMessage(activity, e.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectNotice ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        // An ObjectNotice for this session only closes the progress dialog.
        onPedidoCancelled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleAlert ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        // Nothing happens here
        onSimpleAlert();
    }

    public void onSimpleAlert() {

    }

    /* EventBus events (calling own methods) */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlainNotice ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        onPlainNotice();
    }

    private void onPlainNotice() {
    }

    /**
     * Only logs and closes the progress dialog; the callback is not notified.
     */
    public void onPedidoCancelled() {
        Logger.debug(logTag, "onPedidoCancelled");
        activity.dismissProgressDialog();
    }

    /**
     * Reached from ImportFailure with the event's cause.
     */
    public void onPedidoError(Exception e) {
        activity.dismissProgressDialog();
        ErrorDialog.showMessage(activity, e.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlpagChange ev) {
        // Do nothing
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ImportFailure ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        onPedidoError(ev.getCause());
    }

    /**
     * The PROGRESS style shows a message-style loading dialog only if one is not already showing.
     * Other styles replace any non-progress dialog with a simple progress dialog and then push the
     * values on every call. details is not used.
     */
    public void onProgressUpdate(String label, String details, double currentProgress, double max,
                                 ProgressNotice.ProgressStyle style) {
        if (style == ProgressNotice.ProgressStyle.PROGRESS)  {
            if (!activity.isProgressDialogWithMessageShowing()) {
                activity.showLoadingMessage(label);
            }
        }
        else {
            if (!activity.isProgressDialogShowing()) {
                activity.dismissProgressDialog();
                activity.showProgressDialogSimple(label);
            }
            activity.setProgressDialogValue((int) max);
            activity.setProgressDialogMax((int) currentProgress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ProgressNotice ev) {
        if (!ev.matchesCode(chaveSessao)) return;
        onProgressUpdate(ev.getTitle(), ev.getMessage(), ev.getProgressValue(), ev.getProgressMax(), ev.getStyle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectEvent ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        // The event data must be a Pedido; any other payload fails the cast.
        onPedidoLoaded((Pedido) ev.getData());
    }

    /**
     * destruir runs before the order screen opens, so later events for this session no longer
     * reach this instance until retomar runs again. The loading dialog closes 500 ms later, and
     * the callback is told last.
     */
    public void onPedidoLoaded(Pedido pedido) {
        pedidoCarregando = false;
        Logger.debug(logTag, "onPedidoLoaded");
        destruir();
        PedidoActivity_.intentBuilder(activity).start();
        removerLoading();
        if (callback != null)
            callback.onSuccess(pedido);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrintFailure ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        onPedidoLoadingAborted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SaveFailure ev) {
        // The dismissal comes before the session check, so a SaveFailure for any session closes
        // this host's progress dialog.
        activity.dismissProgressDialog();
        if (!ev.matchesCode(chaveSessao)) return;

        if (ev.getCause() instanceof IonException) {
            // Only an IonException whose message equals the localized location-correction text
            // gets the special dialog. If the client is missing or loading it throws, the
            // exception is swallowed and the failure falls through to onPedidoLoadingException.
            if (ev.getCause().getMessage().equals(activity.getString(R.string.corrigir_localizacao))) {
                try (ClienteBLL clienteBLL = new ClienteBLL()) {
                    FilterSet filter = new FilterSet();
                    filter.addFilter(ClienteFilter.CODCLI(codigoCliente));
                    // The client is looaded again on the main thread, using the code stored by the
                    // last iniciarPedidoComOpcoes call.
                    Cliente cliente = clienteBLL.carregarCliente(filter, 1);

                    if (cliente != null) {
                        ExtendedAlertDialog.Builder builder = new ExtendedAlertDialog.Builder(activity);
                        builder.setTitle("Corrigir localização");
                        builder.setMessage(ev.getCause().getMessage());
                        builder.setTopView((ImageView) LayoutInflater.from(activity).inflate(R.layout.view_image_corrigir_localizacao_cliente, null));
                        builder.setPositiveButton("Corrigir", (dialog, which) -> CorrigirCoordenadaClienteActivity_.intent(activity).withCliente(cliente).start());
                        builder.setNegativeButtonRes(R.string.cancelar, null);
                        builder.setCancelable(false);
                        builder.show();
                        return;
                    }
                } catch (Exception e) {}
            }
        }

        onPedidoLoadingException(ev.getCause());
    }

    public void onSimpleNotice() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DownloadFailure ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        // A DownloadFailure for this session is only logged through onPedidoSavingAborted.
        onPedidoSavingAborted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectMessage ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        // The payload is cast to Pedido and only logged.
        onPedidoSaved((Pedido) ev.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ConnectionFailure ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        onPedidoSavingException(ev.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LabeledRange ev) {
        if (!ev.matchesCode(chaveSessao)) return;

        // The range minimum is passed as the current progress value.
        onPedidoProgress(ev.getLabel(), ev.getMin(), ev.getMax());
    }

    /* Interface Pedido Callback */
    public interface PedidoCallback {
        /**
         * Called after PedidoActivity_ has been started with the loaded order.
         */
        void onSuccess(Pedido pedido);
        /**
         * Receives null when the load was aborted through PrintFailure and the exception
         * otherwise; while a callback is set, no error dialog is shown for loading failures.
         */
        void onFailure(Exception ex);
    }
}
