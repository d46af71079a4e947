package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.PedidoBll;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.behavior.BehaviorManager;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.ObjectWarning;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.inteligencia.SalesProjection;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PedidoUtil;
import br.com.fentanix.ionvendas.util.report.CrashReporter;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import java.util.Arrays;
import java.util.Queue;

/**
 * Base da máquina de estados do pedido em edição.
 *
 * <p>É uma TaskManager: cada etapa do pedido é uma task com suas ações,
 * e os resultados são emitidos como eventos via post2() para a interface.
 */
public abstract class PedidoManagerBase extends TaskManager {

    Pedido pedido;
    private boolean duplicando;

    // Cada task recebe seu id e registra, em ordem, os ids das ações que executa
    private final TaskManager.Task aplicarPrecificacao = new TaskManager.Task(3200) {
        @Override
        protected void configure() {
            addSimpleAction(225);
        }
    };

    private final TaskManager.Task etapaImprimir = new TaskManager.Task(4400) {
        @Override
        protected void configure() {
            addSimpleAction(236);
        }
    };

    private final TaskManager.Task editarPedido = new TaskManager.Task(1300) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(2000);
            // Action 2006 runs only when outcome 909 is true; if 909 has not been recorded yet the
            // default Boolean.FALSE skips it.
            addConditionalAction(2006, () -> getOutcome(909, Boolean.FALSE));
            addSimpleAction(203);
        }
    };

    private final TaskManager.Task etapaPagamento = new TaskManager.Task(1700) {
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(208);
            addSimpleAction(224);
            addSimpleAction(115);
            addSimpleAction(116);
        }

    };

    /**
     * Status 4 "LOADED" groups every task allowed once a pedido has been loaded; onPedidoLoaded
     * switches to it, so a task left out of this list is not part of that status.
     */
    public final TaskManager.ManagerStatus loadedStatus = new ManagerStatus(this, 4, "LOADED",
            etapaIniciar, etapaCarregar, etapaRecuperar, etapaLimpar,
            etapaValidar, etapaConfirmar, etapaFinalizar, etapaRestaurar, etapaSalvar, alterarCodDistribuicao, salvando, etapaPreparar,
            atualizarDados, etapaItens, etapaCliente, etapaTransporte, etapaPagamento, etapaObservacao, etapaDuplicar,
            etapaCalcular, etapaAbrir, etapaDesconto, etapaVerificar, etapaAlertasAbort,
            etapaAtualizar, etapaResumo, etapaAlertas, etapaAlertasFinal,
            etapaCancelar, etapaEntrega, etapaImpostos, etapaExcluir, aplicarPrecificacao
    );
    private String message = "";

    /**
     * Loads the pedido by id and saves it again; a null result from the load leaves this.pedido
     * null and returns without saving.
     */
    private void loadPedido(String id) {
        try (PedidoBll bll = new PedidoBll()) {
            logDebug("Carregando pedido (loadPedidoForRecovery) : " + id);
            Holder<Pedido> pd = new Holder<>(bll.carregarPedido(id));
            this.pedido = pd.value;

            logDebug("Chamando atualização da apresentação do pedido ...");
            if (pedido == null) {
                return;
            }
            saveOrder(null);
        } catch (Exception ex) {
            logError(ex, "Erro ao tentar restaurar estado do manager de pedidos: " + ex.getMessage());
            // The original exception is logged and then rethrown wrapped, keeping it as the cause.
            throw new IonRuntimeException("Erro ao tentar restaurar estado do manager de pedidos. ", ex);
        }
    }

    private void cancelOrder(Task t) {
        CrashReporter.setContext("CLIENTE", null);

        Behavior bh = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bh != null) {
            bh.putArg("result", "CANCELLED");
            BehaviorManager.getInstance().endBehavior("ORDER");
        }

        //Outro behavior de rastreamento de comportamento
        if (RecommendationManager.isActive()) {
            Behavior bhReco = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
            if (bhReco != null) {
                bhReco.putArg("result", "ORDER_DISCARDED");
                BehaviorManager.getInstance().endBehavior("RECOMMENDATION");
            }
        }

        // The notice is posted only when the task itself has no ObjectNotice action, so a task
        // that already emits one does not produce a second notice.
        if (!t.containsActionClass(ObjectNotice.class)) {
            post2(new ObjectNotice(t.getName(), this.pedido));
        }
    }

    private void refreshDynamicOffers() {
        try {
            //Só atua quando a task corrente é a de carga do pedido
            boolean isLoading = (this.getCurrentTaskId() == 100);
            boolean dynamicEnabled = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS);

            if (isLoading && dynamicEnabled) {
                //Atualiza ofertas dinâmicas se estiver configurado
                refreshOffers(null, true);
            }
        } catch (Exception ex) {
            // Any failure, including reading the configuration, is rethrown unchecked so it
            // propagates to the task that called this.
            throw new RuntimeException(ex);
        }
    }

    private void finishLoad(Pedido pedido, boolean duplicado) {

        try (PedidoBll bll = new PedidoBll()) {
            bll.initializeOrder(pedido, duplicado);
        } catch (Exception e) {
            // The message carries the stack trace as text only; the original exception is not kept
            // as the cause.
            throw new IonRuntimeException("Erro ao finalizar carregamento do pedido: " + e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
    }

    private void onPedidoLoaded(Pedido pedido, TaskManager.Task t) {
        // The pedido is marked initialized before persistPedido, so the stored copy already
        // carries that flag.
        pedido.setInitialized(true);
        this.persistPedido(pedido);

        setStatus(this.loadedStatus);
        logInfo("Pedido carregado com sucesso: " + pedido.getPedidoID());

        // The field is assigned only after persisting and switching status; code that reads
        // this.pedido during those steps still sees the previous value.
        this.pedido = pedido;

        //Inicia o monitoramento de comportamento do usuário durante a venda neste pedido
        BehaviorManager.getInstance().startBehavior(pedido.getPedidoID(), "ORDER");

        Behavior bh = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bh != null) {
            bh.putArg("edicao", pedido.isEdicao());

            bh.putArg("pedido_id", pedido.getPedidoID());
            bh.putArg("sysRecEnabled", pedido.isIonIAEnabled());
            // Cliente, filial, cobranca and vendedor are dereferenced without null checks, so a
            // pedido missing any of them throws here, after the status is already LOADED.
            bh.putArg("codcli", pedido.getCliente().getCodcli());
            bh.putArg("codfilial", pedido.getFilial().getCodFilial());
            bh.putArg("codplpag", PedidoUtil.getPlanCode(pedido, PedidoUtil.PaymentPlanKind.COMUM));
            // The ETICO and GENERICO plan codes are recorded only in payment plan mode; otherwise
            // only the COMUM code is stored.
            if (PedidoUtil.isPaymentPlanMode(pedido)) {
                bh.putArg("codplpagetico", PedidoUtil.getPlanCode(pedido, PedidoUtil.PaymentPlanKind.ETICO));
                bh.putArg("codplpaggenerico", PedidoUtil.getPlanCode(pedido, PedidoUtil.PaymentPlanKind.GENERICO));
            }
            bh.putArg("codcob", pedido.getCobranca().getCodcob());

            bh.putArg("sessionId", IonApplication.getSessionId());
            bh.putArg("codvendedor", pedido.getVendedor().getCodvendedor());
        }

        //Outro behavior de rastreamento de comportamento
        if (pedido.isIonIAEnabled()) {
            BehaviorManager.getInstance().startBehavior(pedido.getPedidoID(), "RECOMMENDATION");
            Behavior bhReco = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
            if (bhReco != null) {
                bhReco.putArg("edicao", pedido.isEdicao());
                bhReco.putArg("pedido_id", pedido.getPedidoID());
                bhReco.putArg("codcli", pedido.getCliente().getCodcli());
                bhReco.putArg("codfilial", pedido.getFilial().getCodFilial());
                bhReco.putArg("codplpag", PedidoUtil.getPlanCode(pedido, PedidoUtil.PaymentPlanKind.COMUM));
                if (PedidoUtil.isPaymentPlanMode(pedido)) {
                    bhReco.putArg("codplpagetico", PedidoUtil.getPlanCode(pedido, PedidoUtil.PaymentPlanKind.ETICO));
                    bhReco.putArg("codplpaggenerico", PedidoUtil.getPlanCode(pedido, PedidoUtil.PaymentPlanKind.GENERICO));
                }
                bhReco.putArg("codcob", pedido.getCobranca().getCodcob());

                bhReco.putArg("sessionId", IonApplication.getSessionId());
                bhReco.putArg("codvendedor", pedido.getVendedor().getCodvendedor());
            }
        }

        // Called last so that any offer refresh sees the pedido already assigned and LOADED; it
        // only acts when the current task id is 100.
        this.refreshDynamicOffers();

        if (!t.containsActionClass(ObjectEvent.class)) {
            post2(new ObjectEvent(t.getName(), this.pedido));
            // Clearing the message happens only together with the post, so a task that already has
            // an ObjectEvent action keeps its current message.
            this.setMessage(null);
        }
    }

    /**
     * Relies on this.pedido already being set; the object passed to the load callbacks is not used
     * here.
     */
    private void onPedidoDuplicated(Task t) {
        pedido.setInitialized(true);
        try (PedidoBll bll = new PedidoBll()) {
            bll.finalizarPedido(pedido, true, null);
        }
        logInfo("Pedido duplicado com sucesso: " + pedido.getPedidoID());

        //indica que o pedido foi duplicado
        Behavior bhPedido = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bhPedido != null) {
            bhPedido.putArg("duplicado", Boolean.TRUE);
        }

        // The duplication flag is reset before the event is posted, so listeners reacting to the
        // event already see duplication finished.
        duplicando = false;
        post2(new ObjectEvent(t.getName(), this.pedido));
        this.setMessage(null);
    }

    private void onDiscountsProcessed(Pedido pedido, TaskManager.Task t) {
        logInfo("Processamento de descontos finalizado!");

        if (!t.containsActionClass(ObjectWarning.class)) {
            post2(new ObjectWarning(t.getName(), this.pedido));
        }
    }

    private void onPedidoSaved(Pedido pedido, PedidoSaveOptions saveOptions, Task t) {

        try (PedidoBll bll = new PedidoBll()) {
            bll.finalizarPedido(pedido, false, saveOptions);
        }

        logInfo("Pedido salvo com sucesso: " + pedido.getPedidoID());

        //Após um pedido ser salvo, atualiza a projeção de vendas, caso esteja configurada
        if (LicenseChecks.isIaLicensed()
                && (
                GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PROJECAO_VENDA)
                        || GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_NOTIFICACAO_DESEMPENHO)
        )) {
            SalesProjection.getInstance().refreshTarget();
        }

        Behavior bh = BehaviorManager.getInstance().getBehavior("ORDER");
        if (bh != null) {
            bh.putArg("result", "SAVED");
            BehaviorManager.getInstance().endBehavior("ORDER");
        }

        //Outro behavior de rastreamento de comportamento
        if (RecommendationManager.isActive()) {
            Behavior bhReco = BehaviorManager.getInstance().getBehavior("RECOMMENDATION");
            if (bhReco != null) {
                bhReco.putArg("result", "ORDER_SAVED");
                BehaviorManager.getInstance().endBehavior("RECOMMENDATION");
            }
        }

        // The "CLIENTE" crash context is cleared after the behaviors close, as in cancelOrder, so
        // later reports are not tied to this client.
        CrashReporter.setContext("CLIENTE", null);

        // As in the other callbacks, the event is posted only when the task does not already
        // contain an action of that class.
        if (!t.containsActionClass(SaveFailure.class)) {
            post2(new SaveFailure(t.getName(), this.pedido));
        }
    }

    /**
     * A null queue is reported with the current task id instead of thrown, so the callback is
     * dropped and execution continues.
     */
    private void registerCallback(Queue<Runnable> callbacks, Runnable cb) {
        if (callbacks != null) {
            callbacks.add(cb);
        } else {
            CrashReporter.report(new Exception("FutureCallbacks com valor null ao tentar registrar pela task: " + getCurrentTaskId()));
        }
    }

    private void setMessage(String message) {
        // Null becomes the empty string, so message is never null.
        this.message = message == null ? "" : message;
    }

    private void persistPedido(Pedido pedido) {
        try (PedidoBll bll = new PedidoBll()) {
            bll.finalizarPedido(pedido, true, null);
        }
    }

}
