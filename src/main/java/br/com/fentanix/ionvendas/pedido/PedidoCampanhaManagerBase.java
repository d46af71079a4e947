/*
 * Drives a discount campaign on a sales order through background tasks. These tasks load the
 * campaign's items, load one item into the shared sale session, change that item's quantity, price
 * or discount, save every item into the order, or cancel the campaign. The ...ComTag methods fill
 * a Task builder with extras and start it, most of them after setting the action tag.
 * executeAction then runs the numbered actions that each Task's configure lists. Session calls run
 * on a worker thread while the task thread waits on threadLock until a matching onEvent handler or
 * a worker failure wakes it.
 */
package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoCampanha;
import br.com.fentanix.ionvendas.alerts.manager.AlertCallback;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaCauseException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaCheckException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaCodeException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaDataException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaDetailException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaEmptyException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaFlowException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaIoException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaLoadException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaLookupException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaMessageException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaNoticeException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaRuleException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaSaveException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaStateException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaStoreException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaTypeException;
import br.com.fentanix.ionvendas.campaign.exception.ItemCampanhaCauseException;
import br.com.fentanix.ionvendas.campaign.exception.ItemCampanhaException;
import br.com.fentanix.ionvendas.campaign.exception.ItemCampanhaWrapException;
import br.com.fentanix.ionvendas.campaign.exception.PedidoCampanhaException;
import br.com.fentanix.ionvendas.sales.events.CustomerFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.PaymentFailure;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Extends TaskManager and overrides its task hooks (onTaskStart, executeAction, onTaskFinished,
 * onTaskError, onErrorHandler), its initial status and its state save and restore. The class is
 * abstract and its constructor is protected, so only a subclass can create it.
 */
public abstract class PedidoCampanhaManagerBase extends TaskManager {

    /**
     * Bundle key under which saveState stores pedidoCampanha and restoreState reads it back.
     */
    private static String BUNDLE_PEDIDO_CAMPANHA = "PC_MANAGER_ITEM";

    /**
     * Campaign currently loaded, null until a campaign load finishes. onTaskFinished sets it from
     * the load step's holder, onTaskError restores it from a step's backup holder, and resetStatus
     * clears it. The save, finalize, cancel and item-load steps use it as their holder.
     */
    private PedidoCampanha pedidoCampanha;
    /**
     * AlertListener that action 104 adds to AlertsManager. The finally blocks of actions 103, 301
     * and 501 to 503 remove it. onTaskFinished and onTaskError also remove it, and set it to null,
     * when the manager is still registered with the session.
     */
    private AlertListener alertRegistration;

    /**
     * Flag 1: action 101 fills the fresh PedidoCampanha holder given by carregarCampanhaComTag
     * with the campaign's items.
     */
    private final Task carregarCampanhaStep = new Task(1) {
        @Override
        protected void configure() {
            addSimpleAction(101);
        }
    };
    /**
     * Saves every campaign item into the order. 104 registers for session events and alerts, 201
     * validates the campaign against the order, 202 reloads, 301 pushes each item through the
     * session, 203 checks for an invalid campaign with alertManager, and 204 resets the session
     * item. Because 301's finally unregisters, 203 and 204 run after the session registration is
     * gone.
     */
    private final Task salvarItensStep = new Task(2) {
        @Override
        protected void configure() {
            addSimpleAction(104);
            addSimpleAction(201);
            addSimpleAction(202);
            addSimpleAction(301);
            addSimpleAction(203);
            addSimpleAction(204);
        }
    };
    /**
     * Cancels the campaign: 401 cancels the session item only while the session is in its
     * readyState, then 400 calls resetStatus, which clears pedidoCampanha.
     */
    private final Task cancelarCampanhaStep = new Task(4) {
        @Override
        protected void configure() {
            addSimpleAction(401);
            addSimpleAction(400);
        }
    };
    /**
     * Loads one campaign item into the session. 104 registers, 102 resets the session item, 103
     * runs the load, quantity, price and discount sequence, and 302 passes the item to
     * atualizarCampanha.
     */
    private final Task carregarItemStep = new Task(32) {
        @Override
        protected void configure() {
            addSimpleAction(104);
            addSimpleAction(102);
            addSimpleAction(103);
            addSimpleAction(302);
        }
    };
    /**
     * Changes the quantity of the item already in the session. 105 comes before 104, so when no
     * session item is loaded the IonException is thrown before any session or alert registration
     * exists. 501 then applies the QTDE extra and 302 updates the campaign.
     */
    private final Task alterarQuantidadeStep = new Task(64) {
        @Override
        protected void configure() {
            addSimpleAction(105);
            addSimpleAction(104);
            addSimpleAction(501);
            addSimpleAction(302);
        }
    };
    /**
     * Same order as the quantity step, with 502 applying the PRECO extra.
     */
    private final Task alterarPrecoStep = new Task(128) {
        @Override
        protected void configure() {
            addSimpleAction(105);
            addSimpleAction(104);
            addSimpleAction(502);
            addSimpleAction(302);
        }
    };
    /**
     * Same order again, with 503 applying the DESCONTO extra.
     */
    private final Task alterarDescontoStep = new Task(256) {
        @Override
        protected void configure() {
            addSimpleAction(105);
            addSimpleAction(104);
            addSimpleAction(503);
            addSimpleAction(302);
        }
    };
    /**
     * Used by excluirCampanhaComTag. 303 passes the order and holder to zerarQuantidades before
     * 202 reloads and 301 walks the items. In 301, an item whose quantity is null or not above
     * zero but that has a sequence is removed from the session. Unlike the save step, this step
     * runs neither 201 nor 203.
     */
    private final Task finalizarCampanhaStep = new Task(512) {
        @Override
        protected void configure() {
            addSimpleAction(104);
            addSimpleAction(303);
            addSimpleAction(202);
            addSimpleAction(301);
            addSimpleAction(204);
        }
    };

    /**
     * Initial status (see createInitialStatus) and the finished status of the save, cancel and
     * finalize steps. It is built with carregarCampanhaStep only, while executeStep is built with
     * all eight steps. carregarCampanhaStep is declared above, so it is already set when this
     * initializer runs.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", this.carregarCampanhaStep);
    /**
     * Passed to execute by the campaign load, save, cancel, finalize and item-load entry points.
     */
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");
    /**
     * Passed to execute by the quantity, price and discount changes.
     */
    public final ManagerStatus computingState;
    /**
     * Finished status of the campaign load, the item load and the three item changes. It is also
     * the error status of every step except the campaign load, which falls back to idleState.
     */
    public final ManagerStatus executeStep;
    /**
     * Set by the AlertsHandler callback when a dispatch ends aborted.
     */
    public final ManagerStatus alertsAbortState;
    /**
     * Set by executeAction while unprocessed alerts are being dispatched; the status it replaces
     * travels in the dispatch extras under COORD_STATUS.
     */
    public final ManagerStatus alertsWaitingState;

    /**
     * Result of the current session call, shared by the task thread, the worker threads and the
     * onEvent handlers under threadLock. Null after a wait means the call succeeded or was
     * released by an event that stores no error.
     */
    private final Exception[] stepErrors;
    /**
     * Code of the last event that matched the current tag. Action 301 ends an item early when this
     * equals the simple name of StockFailure.
     */
    private final String[] receivedActions;
    /**
     * Tag of the running operation. onEvent handlers ignore events whose code does not match it,
     * and it is passed to every session call and to the AlertListener built in action 104.
     */
    private final String[] currentActionTag;
    /**
     * Monitor for the handshake in which the task thread waits and a worker thread or onEvent
     * handler notifies.
     */
    private final Object threadLock;

    /**
     * Collects alerts raised while a task runs. It is started in onTaskStart and stopped when the
     * task finishes or fails. executeAction dispatches it at the end of an action when it holds
     * unprocessed alerts.
     */
    private AlertsHandler alertManager;

    /**
     * Builds the remaining statuses, the one-element shared slots and the alert handler, then
     * registers the handler with AlertsManager once for this instance.
     */
    protected PedidoCampanhaManagerBase() {
        super("PedidoCampanhaManagerBase");
        new ManagerStatus(this, 4, "CANCELLING");
        computingState = new ManagerStatus(this, 8, "COMPUTING");
        executeStep = new ManagerStatus(this, 16, "READY", carregarCampanhaStep, salvarItensStep, cancelarCampanhaStep, carregarItemStep, alterarDescontoStep, alterarPrecoStep, alterarQuantidadeStep, finalizarCampanhaStep);
        alertsAbortState = new ManagerStatus(this, 32, "ALERTS_ABORT");
        alertsWaitingState = new ManagerStatus(this, 64, "ALERTS_WAITING");

        // Arrays of length one give the handlers and the worker Runnables a mutable slot behind a
        // final field.
        stepErrors = new Exception[]{null};
        receivedActions = new String[]{null};
        currentActionTag = new String[]{null};
        threadLock = new Object();

        AlertsHandler.Builder handlerBuilder = new AlertsHandler.Builder();
        handlerBuilder.setHandlerId("AlertManagerID_PedidoCampanhaManagerBase");
        handlerBuilder.setCallbacks(new HandlerCallbacks() {
            // Runs when a dispatch started by executeAction ends. On success the manager returns
            // to the status that executeAction stored under COORD_STATUS; for example, it goes
            // back to computingState if a price change was running. When the dispatch was aborted,
            // the manager moves to alertsAbortState instead.
            @Override
            public void onDispatchComplete(int handlerId, HashMap<String, Object> extras, Boolean aborted) {
                if (!aborted) {
                    setStatus((ManagerStatus) extras.get("COORD_STATUS"));
                } else {
                    setStatus(alertsAbortState);
                }
                logDebug("(onFinish) Status do manager de PedidoItem: " + getStatus().getStatusName());
            }

            @Override
            public void onDispatchStarted(int handlerId) {

            }
        });
        alertManager = handlerBuilder.build();
        AlertsManager.getInstance().registerHandler(alertManager);

    }

    /**
     * Wakes every thread waiting on threadLock. The onEvent handlers call this while already
     * holding the lock, which Java allows because monitors are reentrant.
     */
    private void notifyMainThread() {
        synchronized (threadLock) {
            LogManager.debug(logTag, "Notificando Thread principal");
            threadLock.notifyAll();
            LogManager.debug(logTag, "Thread principal notificada");
        }
    }

    public final void excluirCampanha(Pedido pedido, CampanhaDesconto campanhaDesconto, ItemCampanhaSQP itemCampanhaSQP) throws Exception {
        excluirCampanhaComTag(pedido, campanhaDesconto, itemCampanhaSQP, null);
    }

    /**
     * Loads the campaign first, then runs finalizarCampanhaStep on the loaded PedidoCampanha with
     * the order as the PEDIDO extra.
     */
    public final void excluirCampanhaComTag(Pedido pedido, CampanhaDesconto campanhaDesconto, ItemCampanhaSQP itemCampanhaSQP, String tag) throws Exception {
        if (itemCampanhaSQP == null) {
            campanhaDesconto.getTipoCampanhaDesconto();
        }

        logInfo("Carregando campanha que será excluida");
        // The null check below reads the field that onTaskFinished fills from the load step's
        // holder. If the field is still null when carregarCampanha returns, the method throws
        // IonException and no removal starts.
        carregarCampanha(pedido, campanhaDesconto, itemCampanhaSQP);

        if (pedidoCampanha == null) {
            String msg = "Não foi possível carregar a campanha " + campanhaDesconto.getCodcampanha() + " para ser excluída.";
            logWarn(msg);
            throw new IonException(msg);
        }

        logInfo("Campanha carregada");
        logInfo("Excluindo produtos da campanha");
        // Set before the task starts so that the events raised during it match this tag.
        currentActionTag[0] = "PCM_EXCLUIR_ITEMS";
        Task.TaskBuilder taskBuilder = this.finalizarCampanhaStep.execute(this.loadingState);
        taskBuilder.setStatusWhenFinished(this.idleState);
        taskBuilder.setStatusErrorHandler(this.executeStep);
        taskBuilder.setFinishedObject(new CampanhaNoticeException(tag));
        taskBuilder.setStartObject(new CampanhaRuleException(tag));
        // With the backup enabled, onTaskError can put the backed-up campaign back into
        // pedidoCampanha if the removal fails.
        taskBuilder.setHolder(this.pedidoCampanha);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setErrorObject(new CampanhaDetailException(tag, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.start();
    }

    public PedidoCampanha getPedidoCampanha() {
        return this.pedidoCampanha;
    }

    /**
     * Código da campanha carregada no momento, ou -1 quando não há campanha carregada.
     */
    public int getCodigoSelecionado() {
        return this.pedidoCampanha == null || this.pedidoCampanha.getCampanhaDesconto() == null ? -1 : this.pedidoCampanha.getCampanhaDesconto().getCodcampanha();
    }


    public final void salvarItens(Pedido orcamento) throws Exception {
        salvarItensComTag(orcamento, null);
    }

    /**
     * Starts the save, leaving the order as the PEDIDO extra for actions 201 and 301.
     */
    public final void salvarItensComTag(Pedido pedido, String tag) throws Exception {
        LogManager.debug(logTag, "Inicia processamento para salvar itens da campanha");

        // Returns without starting a task when the campaign has no items. pedidoCampanha must
        // already be loaded, because it is dereferenced here.
        if (this.pedidoCampanha.getItensCampanha().isEmpty()) return;
        currentActionTag[0] = "PCM_SALVAR_ITENS";
        // Every item is marked inactive before saving; action 103 is the only place in this class
        // that marks an item active again.
        for (ItemCampanha itemCampanha : this.pedidoCampanha.getItensCampanha()) {
            itemCampanha.setItemAtivo(false);
        }
       Task.TaskBuilder taskBuilder = this.salvarItensStep.execute(this.loadingState);
        taskBuilder.setStatusWhenFinished(this.idleState);
        // Only this step sets ignoreErrors on its builder.
        taskBuilder.setIgnoreErrors(true);
        taskBuilder.setStatusErrorHandler(this.executeStep);
        taskBuilder.setHolder(this.pedidoCampanha);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setFinishedObject(new CampanhaEmptyException(tag));
        taskBuilder.setStartObject(new CampanhaFlowException(tag));
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.start();
    }

    /**
     * Besides the base reset, this drops the loaded campaign, so getCodigoSelecionado returns -1
     * afterwards. Action 400 calls it as the last action of cancelarCampanhaStep.
     */
    @Override
    protected void resetStatus() {
        super.resetStatus();
        this.pedidoCampanha = null;
    }

    @Override
    protected TaskManager.ManagerStatus createInitialStatus() {
        return this.idleState;
    }

    /**
     * Restores state, reports the failure through posted events and stops alert collection. It
     * then rethrows the error in checked form, so callers only see IonException or
     * IonAlertsAbortedException.
     */
    @Override
    protected void onTaskError(TaskManager.Task step, Exception error) throws Exception {

        // Steps started with setBackupHolderEnabled(true) can carry a backup, and this puts it
        // back into pedidoCampanha.
        if (step.hasBackupHolderValue()) {
            this.pedidoCampanha = (PedidoCampanha) step.getBackupHolderValue();
        }
        // Undoes action 104 when the failure left the registration in place. For example, if 201
        // throws in the save step, 104 has registered but 301's finally never ran.
        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
            AlertsManager.getInstance().removeListener(alertRegistration);
            alertRegistration = null;
        }
        // stepErrors still holds the last step failure. An abort recorded during the save step is
        // reported together with the campaign through PedidoCampanhaException.
        if (step.equals(this.salvarItensStep)) {
            if (this.stepErrors[0] instanceof IonAlertsAbortedException) {
                post(new PedidoCampanhaException(step.getName(), pedidoCampanha));
            }
        }

        // The save and item-load steps also post CampanhaStateException, whatever the error was.
        if (step.equals(this.salvarItensStep) || step.equals(this.carregarItemStep)) {
            CampanhaStateException exception = new CampanhaStateException(step.getName());
            post(exception);
        }
        // Stopped here so that the next onTaskStart starts and tags it again.
        if (alertManager.isStarted()) {
            alertManager.stop();
        }

        // An IonAlertsAbortedRuntimeException becomes an IonAlertsAbortedException, and an
        // IonException is rethrown unchanged. Anything else becomes an IonException carrying the
        // original's message and cause, not the original itself. For example, an Exception with
        // message M and a null cause becomes an IonException with message M and no cause.
        if (error instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(error.getMessage(), error.getCause());
        }
        else if (error instanceof IonException) {
            throw error;
        }
        else {
            throw new IonException(error.getMessage(), error.getCause());
        }
    }

    /**
     * Posts CampanhaSaveException with the error for a failed save step unless the failure was an
     * abort, then stops alert collection if it is still running.
     */
    @Override
    protected void onErrorHandler(TaskManager.Task step, Exception error) {
        if (step.equals(this.salvarItensStep) && !(error instanceof IonAlertsAbortedException)) {
            CampanhaSaveException exception = new CampanhaSaveException(step.getName(), error);
            post(exception);
        }
        if (alertManager.isStarted()) {
            alertManager.stop();
        }
    }

    /**
     * Copies the collected alerts into the current campaign's processed alerts before the field
     * may be replaced. After a campaign load, the alerts therefore go to the campaign held before
     * it, or nowhere when none was held. Only the campaign load step replaces pedidoCampanha.
     * Afterwards any leftover session and alert registration is released and alertManager is
     * stopped.
     */
    @Override
    protected void onTaskFinished(TaskManager.Task step) throws Exception {
        if (this.pedidoCampanha != null) alertManager.copyAlertsInto(this.pedidoCampanha.getAlertasProcessados());

        if (step.equals(this.carregarCampanhaStep)) {
            this.pedidoCampanha = (PedidoCampanha) step.getHolderValue();
        } else if (step.equals(this.cancelarCampanhaStep)) {
        }
        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
            AlertsManager.getInstance().removeListener(alertRegistration);
            alertRegistration = null;
        }
        if (alertManager.isStarted()) {
            alertManager.stop();
        }

    }

    public final void alterarDesconto(Pedido pedido, ItemCampanha itemCampanha, double percDesconto) throws Exception {
        alterarDescontoComTag(pedido, itemCampanha, percDesconto, null);
    }

    /**
     * Starts alterarDescontoStep in computingState; executeStep is both its finished and its error
     * status. The discount travels as the DESCONTO extra and is read back in action 503.
     */
    public final void alterarDescontoComTag(Pedido pedido, ItemCampanha itemCampanha, double percDesconto, String tag) throws Exception {
        logInfo("Inicia processamento da alteração de desconto\n" +
                "Alterar desconto do item de campanha. \n" +
                "Pedido: " + pedido.getNumero() +
                "\nProduto: " + itemCampanha.getCodprod() +
                "\nTAG: " + tag);

        currentActionTag[0] = "PCM_ALTERAR_DESC_ITEM_CAMPANHA";
        TaskManager.Task.TaskBuilder taskBuilder = this.alterarDescontoStep.execute(this.computingState);
        taskBuilder.setStatusWhenFinished(this.executeStep);
        taskBuilder.setStatusErrorHandler(this.executeStep);
        taskBuilder.setFinishedObject(new CampanhaLookupException(tag));
        taskBuilder.setErrorObject(new ItemCampanhaCauseException(tag, null, itemCampanha));
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("ITEMCAMPANHA", itemCampanha);
        taskBuilder.putExtra("DESCONTO", percDesconto);
        taskBuilder.start();
    }

    /**
     * Wakes the task thread without storing an error, so the loop moves on as after a successful
     * call. The recorded code can also end the current item early in action 301.
     */
    @Subscribe
    public void onEvent(StockFailure stockFailure) {
        // Only events whose code matches the running operation's tag touch the shared slots.
        if (stockFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + stockFailure.getCode());
                this.receivedActions[0] = stockFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    public final void alterarPreco(Pedido pedido, ItemCampanha itemCampanha, double presco) throws Exception {
        alterarPrecoComTag(pedido, itemCampanha, presco, null);
    }

    /**
     * Runs one numbered action of a task. One CampanhaDescontoBll is created per task run and kept
     * as a task disposable, so later actions of the same run reuse it. After the action, pending
     * alerts divert the task: the current status is saved, the manager moves to
     * alertsWaitingState, the alerts are dispatched under the task flag, and false is returned
     * instead of true.
     */
    @Override
    protected boolean executeAction(TaskManager.Task task, TaskManager.TaskAction taskAction) throws Exception {
        CampanhaDescontoBll campanhaDescontoBll = task.getDisposable(CampanhaDescontoBll.class);
        if (campanhaDescontoBll == null) {
            campanhaDescontoBll = new CampanhaDescontoBll();
            task.addDisposable(campanhaDescontoBll);
        }
        // Cada etapa de manipulacao do item roda em outra thread enquanto esta aguarda
        // em threadLock ate que um evento de resposta (onEvent) ou uma excecao a libere.
        switch (taskAction.getActionId()) {
            // Last action of the cancel step; clears pedidoCampanha through resetStatus.
            case 400:
                resetStatus();
                break;
            case 401:
                // Cancels the session item only when the session is in its readyState; in any
                // other state nothing happens.
                if (SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {
                    SessionServiceProvider.getInstance().cancelItem(logTag);
                }
                break;
            // listarItensDaCampanha receives the PEDIDO, CAMPANHA and ITEMCAMPANHASQP extras. The
            // last one is null when excluirCampanhaPorDesconto started the removal.
            case 101: {
                Pedido pedido = (Pedido) task.getExtra("PEDIDO");
                ((PedidoCampanha) task.getHolderValue()).setItensCampanha(campanhaDescontoBll.listarItensDaCampanha(pedido, (CampanhaDesconto) task.getExtra("CAMPANHA"), (ItemCampanhaSQP) task.getExtra("ITEMCAMPANHASQP")));
                break;
            }
            // Clears the session item before action 103 loads the campaign item.
            case 102:
                SessionServiceProvider.getInstance().resetItem();
                break;
            case 103: {
                LogManager.debug(logTag, "Obtendo o item da campanha a ser carregado");
                ItemCampanha itemCampanha = (ItemCampanha) task.getExtra("ITEMCAMPANHA");
                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando processamento");

                // An item added outside its range first raises warning 16000 and leaves the action
                // without loading, so the alert check after the switch handles the warning.
                // Loading goes ahead when alertManager already contains 16000 or when the item is
                // within range.
                if (!alertManager.containsAlert(16000) && itemCampanha.isAdicionadoForaFaixa()) {
                    String msg = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.campanha_ja_inserida), itemCampanha.getCodprod(), itemCampanha.getDescricao());
                    alertManager.addWarning(16000, msg);
                    break;
                }

                // Cleared so that a failure or event left by an earlier action is not read as this
                // item's result.
                stepErrors[0] = null;
                receivedActions[0] = null;
                try {
                    // Kept in a one-element array because the worker Runnable reads it and
                    // captured locals must be effectively final; each step replaces the slot.
                    Runnable[] runnable = {null};
                    int runStep = 0;
                    int finalStep = 3; // O processamento dos itens deve ocorrer de 0 a 3.


                    // Step 0 loads the product with its campaign, 1 sets the informed quantity, 2
                    // sets the price and 3 applies the discount. A step with nothing to do
                    // increments runStep and continues. For example, an item with no quantity,
                    // price 10 and no discount runs steps 0 and 2, reaches runStep 4 with no
                    // matching case, and completes.
                    while (true) {
                        LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Etapa " + runStep);
                        runnable[0] = null;
                        switch (runStep) {
                            case 0:
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Carregando Produto");
                                            SessionServiceProvider.getInstance().loadProductWithCampaign((Pedido) task.getExtra("PEDIDO"), itemCampanha.getCodprod(), itemCampanha.getCodembalagem(), itemCampanha.getSequencia(), itemCampanha, currentActionTag[0]);
                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                            case 1:
                                // The check uses getQuantidade, while the step sends
                                // getQuantidadeInformada.
                                if (itemCampanha.getQuantidade() == null) {
                                    runStep++;
                                    continue;
                                }
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar quantidade");
                                            SessionServiceProvider.getInstance().alterarQuantidadeTag(itemCampanha.getQuantidadeInformada(), currentActionTag[0]);
                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                            case 2:
                                // Skipped when no price is set.
                                if (itemCampanha.getPreco() == null) {
                                    runStep++;
                                    continue;
                                }
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar Preco de Venda");
                                            SessionServiceProvider.getInstance().alterarPreco(itemCampanha.getPreco(), false, currentActionTag[0]);
                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                            case 3:
                                // The discount is applied only when it is set, no price was set in
                                // step 2, and the session item's informed discount differs. For
                                // example, with discount 5, no price and the session already at 5,
                                // the step is skipped; with the session at 3, applyDiscount(5)
                                // runs.
                                if (itemCampanha.getDesconto() == null || itemCampanha.getPreco() != null || SessionServiceProvider.getInstance().getItemAtual().getPercentualDescontoInformado() == itemCampanha.getDesconto().doubleValue()) {
                                    runStep++;
                                    continue;
                                }
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar Desconto");
                                            SessionServiceProvider.getInstance().applyDiscount(itemCampanha.getDesconto(), currentActionTag[0]);
                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                        }
                        // The task thread takes threadLock first, and the worker's synchronized
                        // block cannot enter until wait() releases it, so the worker's notify
                        // never comes before the wait. With no runnable, the block only checks
                        // errors and advances.
                        synchronized (threadLock) {
                            if (runnable[0] != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (threadLock) {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando runnable de processamento");
                                            // Cleared inside the worker, under the lock, so only
                                            // this call's failure is seen afterwards.
                                            stepErrors[0] = null;
                                            runnable[0].run();
                                            // Only a failure notifies here; after a successful
                                            // call, the wake-up comes from a matching onEvent
                                            // handler.
                                            if (stepErrors[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                threadLock.notifyAll();
                                            }
                                        }
                                    }
                                }).start();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspendendo thread principal");
                                threadLock.wait();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspensao da thread principal concluida");
                            }

                            // An abort, as stored by the CustomerFailure handler, ends the loop
                            // quietly and leaves the item inactive; any other error leaves
                            // executeAction by being thrown.
                            if (stepErrors[0] != null) {
                                if (stepErrors[0] instanceof IonAlertsAbortedException) {
                                    break;
                                } else {
                                    throw stepErrors[0];
                                }
                            }
                            // runStep passes finalStep only after step 3: it becomes 4, which is
                            // at least 3 + 1, and the item is then marked active.
                            if (++runStep >= (finalStep + 1)) {
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Setando como ativo");
                                itemCampanha.setItemAtivo(true);
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Processamento do item concluido");
                                break;
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertRegistration);
                }

                break;
            }
            case 104: {
                // Registers this manager with the session and adds an AlertListener under the
                // handler id and the current tag; the callback itself does nothing. Every step
                // that runs 103, 301 or 501 to 503 runs this action first.
                SessionServiceProvider.getInstance().register(this);
                AlertListener.Builder builder = new AlertListener.Builder();
                builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
                builder.setTag(currentActionTag[0]);
                builder.setCallback(new AlertCallback() {
                    @Override
                    public void onAlerts(int requestCode, AlertsResult alertsResult) {
                    }
                });
                alertRegistration = builder.build();
                AlertsManager.getInstance().addListener(alertRegistration);
                break;
            }
            case 105:
                // Quantity, price and discount changes act on the item already in the session;
                // without one the step fails here, before 104 registers anything.
                if (SessionServiceProvider.getInstance().getItemAtual() == null) {
                    throw new IonException("O item do pedido não foi carregado para realização dessa operação.");
                }
                break;
            case 201:
                campanhaDescontoBll.validarCampanha((Pedido) task.getExtra("PEDIDO"), (PedidoCampanha) task.getHolderValue());
                break;
            case 202:
                campanhaDescontoBll.recarregar();
                break;
            case 203:
                // Receives alertManager, whose unprocessed alerts the check after the switch
                // dispatches.
                campanhaDescontoBll.validarCampanhaInvalida(alertManager);
                break;
            case 204:
                SessionServiceProvider.getInstance().resetItem();
                break;
            case 301: {
                stepErrors[0] = null;
                receivedActions[0] = null;
                try {
                    LogManager.debug(logTag, "Iniciando processamento para salvar os itens da campanha");
                    // Each item runs up to four steps against the session with the same
                    // wait-and-notify handshake as action 103. Items handled here are not marked
                    // active, and every stored error, an abort included, is thrown.
                    for (ItemCampanha itemCampanha : ((PedidoCampanha) task.getHolderValue()).getItensCampanha()) {
                        LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando processamento");

                        Runnable[] runnable = {null};
                        int runStep = 0;
                        int finalStep = 3; // O processamento dos itens devem ser concluídos no passo 3

                        while (true) {
                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Etapa " + runStep);
                            runnable[0] = null;
                            switch (runStep) {
                                case 0:
                                    // An item with quantity above zero is loaded into the session.
                                    // One with no or zero quantity but a sequence is removed from
                                    // the session. One with neither gets no runnable and is
                                    // skipped by the check below. For example, quantity 0 with
                                    // sequence 2 removes the item, while quantity null with no
                                    // sequence skips it.
                                    if (itemCampanha.getQuantidade() != null && itemCampanha.getQuantidade() > 0) {
                                        runnable[0] = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Carregando Produto com o código da campanha informado");
                                                    SessionServiceProvider.getInstance().loadProductWithCampaign((Pedido) task.getExtra("PEDIDO"), itemCampanha.getCodprod(), itemCampanha.getCodembalagem(), itemCampanha.getSequencia(), itemCampanha, currentActionTag[0]);
                                                } catch (Exception e) {
                                                    stepErrors[0] = e;
                                                }
                                            }
                                        };
                                    } else if (itemCampanha.getSequencia() != null) {
                                        runnable[0] = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Excluir Produto");
                                                    SessionServiceProvider.getInstance().excluirItem(itemCampanha.getCodprod(), itemCampanha.getCodembalagem(), itemCampanha.getSequencia(), null, currentActionTag[0], Boolean.TRUE);
                                                } catch (Exception e) {
                                                    stepErrors[0] = e;
                                                }
                                            }
                                        };
                                    }
                                    break;
                                case 1:
                                    // Runs for every item that reached this step, including one
                                    // removed in step 0.
                                    runnable[0] = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar quantidade");
                                                SessionServiceProvider.getInstance().alterarQuantidadeTag(itemCampanha.getQuantidadeInformada(), currentActionTag[0]);
                                            } catch (Exception e) {
                                                stepErrors[0] = e;
                                            }
                                        }
                                    };
                                    break;
                                case 2:
                                    // A set discount takes precedence over the price; otherwise
                                    // getPreco is sent, even when it is null.
                                    if (itemCampanha.getDesconto() != null) {
                                        runnable[0] = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar Preco de Venda");
                                                    SessionServiceProvider.getInstance().applyDiscount(itemCampanha.getDesconto(), currentActionTag[0]);
                                                } catch (Exception e) {
                                                    stepErrors[0] = e;
                                                }
                                            }
                                        };
                                    } else {
                                        runnable[0] = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar Preco de Venda");
                                                    SessionServiceProvider.getInstance().alterarPreco(itemCampanha.getPreco(), false, currentActionTag[0]);
                                                } catch (Exception e) {
                                                    stepErrors[0] = e;
                                                }
                                            }
                                        };
                                    }
                                    break;
                                case 3:

                                    runnable[0] = new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the session holds no loaded item after removal,
                                            // there is nothing to save. The main thread is notified
                                            // without an error stored, so the item is finished.
                                            if (SessionServiceProvider.getInstance().getItemAtual() == null) {
                                                threadLock.notifyAll();
                                                return;
                                            }
                                            try {

                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Salvando Produto");
                                                // Copies the packaging code chosen by the session
                                                // back into the campaign item and links the session
                                                // item to the campaign before saving.
                                                itemCampanha.setCodembalagem(SessionServiceProvider.getInstance().getItemAtual().getEmbalagem().getCodembalagem());
                                                SessionServiceProvider.getInstance().getItemAtual().setCampanhaDesconto(itemCampanha);
                                                // The commercial policy is cleared unless
                                                // isPoliticaCampanhaFlexCcVirtual holds, or
                                                // isPoliticaCampanhaFlex holds while the order's
                                                // IONV_PED_ACEITA_MANIPULAR_CAMPANHA_FLEX setting is
                                                // on. An item with no policy is left alone.
                                                if (SessionServiceProvider.getInstance().getItemAtual().getPoliticaComercial() != null && (!SessionServiceProvider.getInstance().getItemAtual().getPoliticaComercial().isPoliticaCampanhaFlexCcVirtual() && !(SessionServiceProvider.getInstance().getItemAtual().getPoliticaComercial().isPoliticaCampanhaFlex() && PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_ACEITA_MANIPULAR_CAMPANHA_FLEX.getValue()))) {
                                                    SessionServiceProvider.getInstance().getItemAtual().setPoliticaComercial(null);
                                                }
                                                SessionServiceProvider.getInstance().salvarItem(false, currentActionTag[0]);
                                            } catch (Exception e) {
                                                stepErrors[0] = e;
                                            }


                                        }
                                    };
                                    break;
                            }
                            // No runnable means step 0 found neither a quantity above zero nor a
                            // sequence; the item is left as it is and the next one starts.
                            if (runnable[0] == null) {
                                break;
                            }
                            synchronized (threadLock) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (threadLock) {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando runnable de processamento");
                                            stepErrors[0] = null;
                                            runnable[0].run();
                                            if (stepErrors[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                threadLock.notifyAll();
                                            }
                                        }
                                    }
                                }).start();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspendendo thread principal");
                                threadLock.wait();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspensao da thread principal concluida");

                                // Unlike actions 103 and 501 to 503, an abort is thrown here too,
                                // ending the whole save.
                                if (stepErrors[0] != null) {
                                    throw stepErrors[0];
                                }
                                // An item ends after step 3, or as soon as the recorded event code
                                // equals the simple name of StockFailure, which skips its
                                // remaining steps.
                                if ((++runStep >= (finalStep + 1)) ||
                                        (receivedActions[0] != null && receivedActions[0].equals(StockFailure.class.getSimpleName()))) {
                                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Processamento do item concluido");
                                    break;
                                }
                            }
                        }
                    }
                    // With the single-promotion mode on, the order's promotional benefit becomes
                    // CAMPANHA when any item has a quantity above zero; otherwise
                    // validarBeneficioPromocional runs on the order.
                    if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue()) {
                        boolean temItemDeCampanha = false;
                        for (ItemCampanha itemCampanha : ((PedidoCampanha) task.getHolderValue()).getItensCampanha()) {
                            if (itemCampanha.getQuantidade() != null && itemCampanha.getQuantidade() > 0) {
                                temItemDeCampanha = true;
                                break;
                            }
                        }
                        // try-with-resources closes the PedidoBLL on either branch.
                        try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                            if (temItemDeCampanha) {
                                pedidoBLL.setBeneficioPromocional(Pedido.BeneficioPromocional.CAMPANHA, PrintServiceProvider.getInstance().getPedido());
                            } else {
                                pedidoBLL.validarBeneficioPromocional(PrintServiceProvider.getInstance().getPedido());
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertRegistration);
                }
                break;
            }
            // Hands the item from the ITEMCAMPANHA extra to atualizarCampanha after the session
            // change made by 103 or 501 to 503.
            case 302:
                campanhaDescontoBll.atualizarCampanha((ItemCampanha) task.getExtra("ITEMCAMPANHA"));
                break;
            // Runs first in finalizarCampanhaStep, before 301 walks the items.
            case 303:
                campanhaDescontoBll.zerarQuantidades((Pedido) task.getExtra("PEDIDO"), (PedidoCampanha) task.getHolderValue());
                break;
            // A single step sends the QTDE extra and the item to alterarQuantidadeCampanha, with
            // the same handshake and abort handling as action 103.
            case 501: {
                stepErrors[0] = null;
                receivedActions[0] = null;
                try {
                    LogManager.debug(logTag, "Obtendo o item da campanha a ter a quantidade alterada");
                    ItemCampanha itemCampanha = (ItemCampanha) task.getExtra("ITEMCAMPANHA");
                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando processamento");

                    Runnable[] runnable = {null};
                    int runStep = 0;
                    // With finalStep 0, the loop ends after one pass: ++runStep gives 1, which is
                    // at least 0 + 1.
                    int finalStep = 0;

                    while (true) {
                        LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Etapa " + runStep);
                        runnable[0] = null;
                        switch (runStep) {
                            case 0:
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar quantidade");
                                            Double quantidade = (Double) task.getExtra("QTDE");
                                            SessionServiceProvider.getInstance().alterarQuantidadeCampanha(quantidade, itemCampanha, currentActionTag[0]);
                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                        }
                        synchronized (threadLock) {
                            if (runnable[0] != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (threadLock) {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando runnable de processamento");
                                            stepErrors[0] = null;
                                            runnable[0].run();
                                            if (stepErrors[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                threadLock.notifyAll();
                                            }
                                        }
                                    }
                                }).start();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspendendo thread principal");
                                threadLock.wait();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspensao da thread principal concluida");
                            }

                            if (stepErrors[0] != null) {
                                if (stepErrors[0] instanceof IonAlertsAbortedException) {
                                    break;
                                } else {
                                    throw stepErrors[0];
                                }
                            }
                            if (++runStep >= (finalStep + 1)) {
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Processamento do item concluido");
                                break;
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertRegistration);
                }
                break;
            }
            // The same single-step loop, sending the PRECO extra to alterarPreco with false as its
            // second argument.
            case 502: {
                stepErrors[0] = null;
                receivedActions[0] = null;
                try {
                    LogManager.debug(logTag, "Obtendo o item da campanha a ter o preço alterado");
                    ItemCampanha itemCampanha = (ItemCampanha) task.getExtra("ITEMCAMPANHA");
                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando processamento");

                    Runnable[] runnable = {null};
                    int runStep = 0;
                    int finalStep = 0;

                    while (true) {
                        LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Etapa " + runStep);
                        runnable[0] = null;
                        switch (runStep) {
                            case 0:
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar Preco de Venda");
                                            Double preco = (Double) task.getExtra("PRECO");
                                            SessionServiceProvider.getInstance().alterarPreco(preco, false, currentActionTag[0]);
                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                        }
                        synchronized (threadLock) {
                            if (runnable[0] != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (threadLock) {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando runnable de processamento");
                                            stepErrors[0] = null;
                                            runnable[0].run();
                                            if (stepErrors[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                threadLock.notifyAll();
                                            }
                                        }
                                    }
                                }).start();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspendendo thread principal");
                                threadLock.wait();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspensao da thread principal concluida");
                            }

                            if (stepErrors[0] != null) {
                                if (stepErrors[0] instanceof IonAlertsAbortedException) {
                                    break;
                                } else {
                                    throw stepErrors[0];
                                }
                            }
                            if (++runStep >= (finalStep + 1)) {
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Processamento do item concluido");
                                break;
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertRegistration);
                }
                break;
            }
            // The same single-step loop, sending the DESCONTO extra to applyDiscount.
            case 503: {
                stepErrors[0] = null;
                receivedActions[0] = null;
                try {
                    LogManager.debug(logTag, "Obtendo o item da campanha a ter o desconto alterado");
                    ItemCampanha itemCampanha = (ItemCampanha) task.getExtra("ITEMCAMPANHA");
                    LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando processamento");

                    Runnable[] runnable = {null};
                    int runStep = 0;
                    int finalStep = 0;
                    while (true) {
                        LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Etapa " + runStep);
                        runnable[0] = null;
                        switch (runStep) {
                            case 0:
                                runnable[0] = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Alterar Desconto");
                                            Double desconto = (Double) task.getExtra("DESCONTO");
                                            SessionServiceProvider.getInstance().applyDiscount(desconto, currentActionTag[0]);

                                        } catch (Exception e) {
                                            stepErrors[0] = e;
                                        }
                                    }
                                };
                                break;
                        }
                        synchronized (threadLock) {
                            if (runnable[0] != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (threadLock) {
                                            LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Iniciando runnable de processamento");
                                            stepErrors[0] = null;
                                            runnable[0].run();
                                            if (stepErrors[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                threadLock.notifyAll();
                                            }
                                        }
                                    }
                                }).start();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspendendo thread principal");
                                threadLock.wait();
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Suspensao da thread principal concluida");
                            }

                            if (stepErrors[0] != null) {
                                if (stepErrors[0] instanceof IonAlertsAbortedException) {
                                    break;
                                } else {
                                    throw stepErrors[0];
                                }
                            }
                            if (++runStep >= (finalStep + 1)) {
                                LogManager.debug(logTag, "Item " + itemCampanha.getCodprod() + " - Processamento do item concluido");
                                break;
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertRegistration);
                }
                break;
            }
            // Unknown action ids do nothing but still pass through the alert check.
            default:
                break;
        }

        // Runs after every action, so alerts raised by any of them are handled. For example,
        // warning 16000 from action 103 puts the manager in alertsWaitingState and returns false;
        // when the dispatch completes, the handler callback restores the saved status.
        if (alertManager.hasUnprocessed()) {
            logDebug("Tratar alertas da campanha!");
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("COORD_STATUS", this.getStatus());
            setStatus(this.alertsWaitingState);
            alertManager.dispatchWithExtras(task.getTaskFlag(), extras);
            return false;
        }
        return true;
    }

    /**
     * Starts alterarPrecoStep in computingState with the price as the PRECO extra; action 105
     * rejects it when the session holds no item.
     */
    public final void alterarPrecoComTag(Pedido pedido, ItemCampanha itemCampanha, double preco, String tag) throws Exception {
        logInfo("Inicia processamento da alteração de preço\n" +
                "Alterar preço do item de campanha. " +
                "Pedido: " + pedido.getNumero() +
                "  Produto: " + itemCampanha.getCodprod() +
                "   TAG: " + tag);

        currentActionTag[0] = "PCM_ALTERAR_PRECO_ITEM_CAMPANHA";
        Task.TaskBuilder taskBuilder = this.alterarPrecoStep.execute(this.computingState);
        taskBuilder.setStatusWhenFinished(this.executeStep);
        taskBuilder.setStatusErrorHandler(this.executeStep);

        taskBuilder.setFinishedObject(new CampanhaCheckException(tag));
        taskBuilder.setErrorObject(new ItemCampanhaCauseException(tag, null, itemCampanha));

        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("ITEMCAMPANHA", itemCampanha);
        taskBuilder.putExtra("PRECO", preco);
        taskBuilder.start();
    }

    public final void alterarQuantidade(Pedido pedido, ItemCampanha itemCampanha, double newQty) throws Exception {
        alterarQuantidadeComTag(pedido, itemCampanha, newQty, null);
    }

    /**
     * Starts alert collection for a task run and tags it with the step name. If collection is
     * still running from an earlier run, it keeps that start and tag.
     */
    @Override
    protected void onTaskStart(TaskManager.Task step) throws Exception {
        super.onTaskStart(step);
        if (!alertManager.isStarted()) {
            alertManager.start();
            alertManager.setTag(step.getName());
        }
    }

    /**
     * Starts alterarQuantidadeStep with newQty as the QTDE extra, which action 501 reads back.
     */
    public final void alterarQuantidadeComTag(Pedido pedido, ItemCampanha itemCampanha, double newQty, String tag) throws Exception {
        logInfo("Inicia processamento da alteração de quantidade\n" +
                "Alterar quantidade do item de campanha. " +
                "Pedido: " + pedido.getNumero() +
                "  Produto: " + itemCampanha.getCodprod() +
                "   TAG: " + tag);

        currentActionTag[0] = "PCM_ALTERAR_QTDE_ITEM_CAMPANHA";
        Task.TaskBuilder taskBuilder = this.alterarQuantidadeStep.execute(this.computingState);
        taskBuilder.setStatusWhenFinished(this.executeStep);
        taskBuilder.setStatusErrorHandler(this.executeStep);

        taskBuilder.setFinishedObject(new CampanhaLoadException(tag));
        taskBuilder.setErrorObject(new ItemCampanhaCauseException(tag, null, itemCampanha));

        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("ITEMCAMPANHA", itemCampanha);
        taskBuilder.putExtra("QTDE", newQty);
        taskBuilder.start();
    }

    /**
     * Reads back what saveState wrote; when the Bundle lacks the key, getSerializable yields null
     * and pedidoCampanha becomes null.
     */
    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        this.pedidoCampanha = (PedidoCampanha) savedState.getSerializable(BUNDLE_PEDIDO_CAMPANHA);
        alertManager.onRestoreInstanceState(savedState);
    }

    public final void cancelarCampanha() throws Exception {
        cancelarCampanhaComTag(null);
    }

    /**
     * Stores the campaign, passed as a Serializable, together with the alert handler's own state.
     */
    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putSerializable(BUNDLE_PEDIDO_CAMPANHA, this.pedidoCampanha);
        alertManager.onSaveInstanceState(outState);
    }

    /**
     * Unlike most entry points, this leaves currentActionTag unchanged and puts no extras. The
     * holder is the current campaign with a backup, which onTaskError restores if cancelling
     * fails.
     */
    public final void cancelarCampanhaComTag(String tag) throws Exception {
        logInfo("Cancelar campanha de produto");
        Task.TaskBuilder taskBuilder = this.cancelarCampanhaStep.execute(this.loadingState);
        taskBuilder.setStatusWhenFinished(this.idleState);
        taskBuilder.setStatusErrorHandler(this.executeStep);
        taskBuilder.setFinishedObject(new CampanhaMessageException(tag));
        taskBuilder.setHolder(this.pedidoCampanha);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setStartObject(new CampanhaCodeException(tag));
        taskBuilder.setErrorObject(new CampanhaCauseException(tag, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.start();
    }

    public final void carregarCampanha(Pedido pedido, CampanhaDesconto campanhaDesconto, ItemCampanhaSQP itemCampanhaSQP) throws Exception {
        carregarCampanhaComTag(pedido, campanhaDesconto, itemCampanhaSQP, null);
    }

    /**
     * Leaves currentActionTag unchanged. Its error status is idleState, while every other step
     * falls back to executeStep.
     */
    public final void carregarCampanhaComTag(Pedido pedido, CampanhaDesconto campanhaDesconto, ItemCampanhaSQP itemCampanhaSQP, String tag) throws Exception {
        logInfo("Carregar campanha de descontos. " +
                "Pedido: " + pedido.getNumero() +
                "  Campanha: " + campanhaDesconto.getCodcampanha() +
                "   TAG: " + tag);

        Task.TaskBuilder taskBuilder = this.carregarCampanhaStep.execute(this.loadingState);
        taskBuilder.setStatusWhenFinished(this.executeStep);
        taskBuilder.setStatusErrorHandler(this.idleState);
        // A fresh holder wrapping the campaign; onTaskFinished adopts it as pedidoCampanha only
        // when this step finishes.
        taskBuilder.setHolder(new PedidoCampanha(campanhaDesconto));
        taskBuilder.setFinishedObject(new CampanhaIoException(tag));
        taskBuilder.setStartObject(new CampanhaTypeException(tag, campanhaDesconto.getCodcampanha()));
        taskBuilder.setErrorObject(new CampanhaDataException(tag, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("CAMPANHA", campanhaDesconto);
        taskBuilder.putExtra("ITEMCAMPANHASQP", itemCampanhaSQP);
        taskBuilder.start();

    }

    public final void carregarItem(Pedido pedido, ItemCampanha itemCampanha) throws Exception {
        carregarItemComTag(pedido, itemCampanha, null);
    }

    public final void carregarItemComTag(Pedido pedido, ItemCampanha itemcampanha, String tag) throws Exception {
        logDebug("Inicia processamento do carregamento do item da campanha");
        logInfo("Carregar item de campanha. " +
                "Pedido: " + pedido.getNumero() +
                "  Produto: " + itemcampanha.getCodprod() +
                "   TAG: " + tag);

        currentActionTag[0] = "PCM_CARREGAR_ITEM";
        // If the session already holds an item, the first active campaign item with the same
        // product code is marked inactive; action 103 marks the new item active once its steps
        // finish. For example, a session holding product 10 deactivates the active campaign item
        // for product 10. pedidoCampanha must be loaded here.
        if (SessionServiceProvider.getInstance().getItemAtual() != null) {
            int codProduto = SessionServiceProvider.getInstance().getItemAtual().getProduto().getCodprod();
            for (ItemCampanha item : this.pedidoCampanha.getItensCampanha()) {
                if (item.getCodprod() == codProduto && item.isItemAtivo()) {
                    LogManager.debug(logTag, "Item " + codProduto + " - Setando como inativo");
                    item.setItemAtivo(false);
                    break;
                }
            }
        }
        Task.TaskBuilder taskBuilder = this.carregarItemStep.execute(this.loadingState);
        taskBuilder.setStatusWhenFinished(this.executeStep);
        taskBuilder.setStatusErrorHandler(this.executeStep);
        taskBuilder.setHolder(this.pedidoCampanha);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setFinishedObject(new CampanhaStoreException(tag));
        taskBuilder.setStartObject(new ItemCampanhaException(tag, itemcampanha));
        taskBuilder.setErrorObject(new ItemCampanhaWrapException(tag, null, itemcampanha));
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("ITEMCAMPANHA", itemcampanha);
        taskBuilder.start();
    }

    /**
     * Removes the campaign without an ItemCampanhaSQP or a tag.
     */
    public final void excluirCampanhaPorDesconto(Pedido pedido, CampanhaDesconto campanhaDesconto) throws Exception {
        excluirCampanhaComTag(pedido, campanhaDesconto, null, null);
    }

    /**
     * Stores an IonAlertsAbortedException before waking the task thread. Actions 103 and 501 to
     * 503 treat it as a quiet stop, while action 301 throws it. When onTaskError runs for the save
     * step with this value stored, it posts PedidoCampanhaException.
     */
    @Subscribe
    public void onEvent(CustomerFailure customerFailure) {
        if (customerFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + customerFailure.getCode());
                this.stepErrors[0] = new IonAlertsAbortedException("Manipulacao cancelada");
                this.receivedActions[0] = customerFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Stores a plain Exception, which every waiting loop throws, so the running action fails.
     */
    @Subscribe
    public void onEvent(ItemFailure altertPeramsFailure) {
        if (altertPeramsFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + altertPeramsFailure.getCode());
                this.stepErrors[0] = new Exception("Manipulacao cancelada");
                this.receivedActions[0] = altertPeramsFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Stores the event's cause as the step error; when getCause returns null, the wait ends as a
     * success.
     */
    @Subscribe
    public void onEvent(TaxFailure taxFailure) {
        if (taxFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + taxFailure.getCode());
                this.stepErrors[0] = taxFailure.getCause();
                this.receivedActions[0] = taxFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Same as the TaxFailure handler: the cause becomes the step error, and a null cause counts as
     * success.
     */
    @Subscribe
    public void onEvent(ShippingFailure shippingFailure) {
        if (shippingFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + shippingFailure.getCode());
                this.stepErrors[0] = shippingFailure.getCause();
                this.receivedActions[0] = shippingFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Same handling again: the cause becomes the step error, and a null cause lets the loop
     * advance.
     */
    @Subscribe
    public void onEvent(PaymentFailure paymentFailure) {
        if (paymentFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + paymentFailure.getCode());
                this.stepErrors[0] = paymentFailure.getCause();
                this.receivedActions[0] = paymentFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Records the code and wakes the task thread with no error, so the loop moves on as after a
     * successful call.
     */
    @Subscribe
    public void onEvent(SessionFailure sessionFailure) {
        if (sessionFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + sessionFailure.getCode());
                this.receivedActions[0] = sessionFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Records the code and wakes the task thread without storing an error.
     */
    @Subscribe
    public void onEvent(QuantityFailure quantityFailure) {
        if (quantityFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + quantityFailure.getCode());
                this.receivedActions[0] = quantityFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Records the code and wakes the task thread; the step counts as completed.
     */
    @Subscribe
    public void onEvent(QuantityRangeFailure quantityRangeFailure) {
        if (quantityRangeFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + quantityRangeFailure.getCode());
                this.receivedActions[0] = quantityRangeFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Records the code and wakes the task thread with no error, letting the loop advance.
     */
    @Subscribe
    public void onEvent(DiscountRangeFailure discountRangeFailure) {
        if (discountRangeFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + discountRangeFailure.getCode());
                this.receivedActions[0] = discountRangeFailure.getCode();
                this.notifyMainThread();
            }
        }
    }

    /**
     * Records the code and wakes the task thread with no error, in the same way as the other range
     * failures.
     */
    @Subscribe
    public void onEvent(PriceRangeFailure priceRangeFailure) {
        if (priceRangeFailure.matchesCode(currentActionTag[0])) {
            synchronized (this.threadLock) {
                logDebug("Action Recebido: " + priceRangeFailure.getCode());
                this.receivedActions[0] = priceRangeFailure.getCode();
                this.notifyMainThread();
            }
        }
    }
}
