/*
 * Runs the gift-bundle (brinde) part of an order as a small state machine built on TaskManager:
 * each public method picks a Task, a starting status, an end status and event objects, then starts
 * it. The base runner calls executeAction for each action ID the task configured; those actions
 * register a session and alert listener, query or write gift items through BrindeRules, and
 * unregister again. The field pedidoBrinde is the shared working copy: loadBrinde sets it through
 * onTaskFinished, the other methods read it, onTaskError can roll it back from the task's backup
 * holder, and resetStatus clears it. Alerts raised by the rules go to a private AlertsHandler,
 * whose dispatch callback sets the status again.
 */
package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoBrinde;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.alerts.manager.AlertCallback;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.gift.exception.BrindeBaseException;
import br.com.fentanix.ionvendas.gift.exception.BrindeCauseException;
import br.com.fentanix.ionvendas.gift.exception.BrindeCheckException;
import br.com.fentanix.ionvendas.gift.exception.BrindeCountException;
import br.com.fentanix.ionvendas.gift.exception.BrindeDataException;
import br.com.fentanix.ionvendas.gift.exception.BrindeEmptyException;
import br.com.fentanix.ionvendas.gift.exception.BrindeFailureException;
import br.com.fentanix.ionvendas.gift.exception.BrindeIndexException;
import br.com.fentanix.ionvendas.gift.exception.BrindeIoException;
import br.com.fentanix.ionvendas.gift.exception.BrindeLoadException;
import br.com.fentanix.ionvendas.gift.exception.BrindeLookupException;
import br.com.fentanix.ionvendas.gift.exception.BrindeMessageException;
import br.com.fentanix.ionvendas.gift.exception.BrindeNoticeException;
import br.com.fentanix.ionvendas.gift.exception.BrindeRuleException;
import br.com.fentanix.ionvendas.gift.exception.BrindeStateException;
import br.com.fentanix.ionvendas.gift.exception.BrindeStoreException;
import br.com.fentanix.ionvendas.gift.exception.BrindeTypeException;
import br.com.fentanix.ionvendas.gift.exception.ItemBrindeCauseException;
import br.com.fentanix.ionvendas.gift.exception.ItemBrindeException;
import br.com.fentanix.ionvendas.gift.exception.ItemBrindeWrapException;
import br.com.fentanix.ionvendas.gift.exception.PedidoBrindeException;
import br.com.fentanix.ionvendas.sales.events.CustomerFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import app.query.FilterSet;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Objects;

/**
 * Abstract base that wires the gift tasks, manager statuses and alert handling together; the
 * constructor registers one AlertsHandler with the AlertsManager singleton, so each instance adds
 * one handler.
 */
public abstract class PedidoBrindeManager extends TaskManager {

    /**
     * Bundle key under which saveState stores pedidoBrinde and restoreState reads it back.
     */
    private static String PEDIDO_BRINDE_KEY = "PC_MANAGER_ITEM";
    /**
     * Current order gift with its items and rules; null until loadBrinde finishes and again after
     * resetStatus, and most public methods dereference it without checking.
     */
    private PedidoBrinde pedidoBrinde;
    /**
     * Listener added by action 103 and removed at the end of a task; it is kept here so
     * onTaskFinished and onTaskError can remove the same instance.
     */
    private AlertListener alertConfig;

    /**
     * Task with only action 101, which fills the holder's gift with its items and rules;
     * onTaskFinished then adopts the holder as pedidoBrinde.
     */
    private final Task loadBrindeTask = new Task(1) {
        @Override
        protected void configure() {
            addSimpleAction(101);
        }
    };


    /**
     * Registers session and listener (103), then writes the items (201); executeAction checks
     * identity against this task to decide whether to run validations.
     */
    private final Task saveItensTask = new Task(2) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(201);
        }
    };

    /**
     * Cancels the loaded session item if any (301) and then clears the manager state (300); this
     * order matters because 300 calls resetStatus.
     */
    private final Task finishTask = new Task(4) {
        @Override
        protected void configure() {
            addSimpleAction(301);
            addSimpleAction(300);
        }
    };

    /**
     * Same action list as saveItensTask, but action 201 skips the validation calls for this task,
     * so updates never fail on rule checks.
     */
    private final Task updateItensTask = new Task(8) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(201);
        }
    };

    /**
     * Registers (103), resets the session item (105), then activates the chosen item (102), so the
     * reset always precedes the activation.
     */
    private final Task loadItemTask = new Task(32) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(105);
            addSimpleAction(102);
        }
    };

    /**
     * Action 104 runs only when the QTDE extra is above zero; with QTDE 0.0 it is skipped and 401
     * still stores 0.0 as the informed quantity.
     */
    private final Task changeQtdeTask = new Task(64) {

        @Override
        protected void configure() {
            addSimpleAction(103);
            addConditionalAction(104, () -> (Double) getExtra("QTDE") > 0.0);
            addSimpleAction(401);
        }
    };

    /**
     * Shares actions 103 and 201 with the save and update tasks; inside 201 the identity check
     * against this task removes the whole gift instead of individual items.
     */
    private final Task deleteItensTask = new Task(512) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(201);
        }
    };

    /**
     * Starting status; it lists only the load, delete and update tasks, while readyState lists all
     * seven tasks.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", loadBrindeTask, deleteItensTask, updateItensTask);

    /**
     * The loading, cancelling and computing statuses list no tasks and are used as the running
     * status passed to execute.
     */
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");

    public final ManagerStatus cancellingState = new ManagerStatus(this, 4, "CANCELLING");

    public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING");

    public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", loadBrindeTask, saveItensTask, updateItensTask, finishTask, loadItemTask, changeQtdeTask, deleteItensTask);

    /**
     * Set by the alert dispatch callback when the dispatch reports it finished.
     */
    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 32, "ALERTS_ABORT");

    /**
     * Set by executeAction while unprocessed alerts are being dispatched; the previous status
     * travels in the COORD_STATUS extra.
     */
    public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 64, "ALERTS_WAITING");

    /**
     * Single-element arrays hold the last matched event code and the current process code; both
     * are shared between event handlers and task actions.
     */
    private final String[] lastAction = new String[]{null};
    private final String[] processName = new String[]{null};
    /**
     * Monitor used by notifyAction to store lastAction and wake any thread waiting on it.
     */
    private final Object lock = new Object();

    private AlertsHandler alertManager;

    /**
     * Builds the alert handler whose completion callback decides the next status: an unfinished
     * dispatch restores the status saved before dispatch, a finished one moves to
     * alertsAbortState.
     */
    protected PedidoBrindeManager() {
        super("PedidoBrindeManagerBase");

        AlertsHandler.Builder alertBuilder = new AlertsHandler.Builder();
        alertBuilder.setHandlerId("AlertManagerID_PedidoBrindeManagerBase");

        alertBuilder.setCallbacks(new HandlerCallbacks() {

            @Override
            public void onDispatchStarted(int extra) {}

            @Override
            public void onDispatchComplete(int extra, HashMap<String, Object> extras, Boolean finished) {
                if(!finished){
                    // COORD_STATUS is put into the extras by executeAction just before
                    // dispatchWithExtras, so it holds the status that was current when the alerts
                    // appeared.
                    setStatus((ManagerStatus) extras.get("COORD_STATUS"));
                }
                else{
                    setStatus(alertsAbortState);
                }
                logDebug("(onFinish) Status do manager de PedidoItem: " + getStatus().getStatusName());
            }

        });

        alertManager = alertBuilder.build();
        AlertsManager.getInstance().registerHandler(alertManager);
    }

    /**
     * Called by every onEvent handler; when the event code matches the current processName, it
     * records the code and calls notifyAll under the lock, otherwise nothing happens.
     */
    private void notifyAction(Boolean matches, String action){
        if (matches){
            synchronized (lock) {
                logDebug("Action Recebido: " + action);

                lastAction[0] = action;

                LogManager.debug(logTag, "Notificando Thread principal");
                lock.notifyAll();
                LogManager.debug(logTag, "Thread principal notificada");
            }
        }
    }

    /**
     * A negative quantity returns before any state changes; otherwise every item except the target
     * is marked inactive and changeQtdeTask runs from computingState back to readyState, also on
     * error.
     */
    public final void changeItemQuantity(Pedido pedido, ItemBrinde itemBrinde, double qtde) throws Exception {
        logInfo("Inicia processamento da altera\u00e7\u00e3o de quantidade\nAlterar quantidade do item de brinde. Pedido: "
                + pedido.getNumero() + "  Produto: " + itemBrinde.getCodprod());

        if(qtde < 0){
            return;
        }

        // The target item's own active flag is left as it is; only the others are cleared.
        for(ItemBrinde item: pedidoBrinde.getBrinde().getItensBrinde()){
            if(!item.equals(itemBrinde)){
                item.setItemAtivo(false);
            }
        }

        // Event handlers compare incoming codes against this value, so it must be set before the
        // task starts.
        processName[0] = "PCM_ALTERAR_QTDE_ITEM_BRINDE";

        Task.TaskBuilder tb = changeQtdeTask.execute(computingState);
        tb.setStatusWhenFinished(readyState);
        tb.setStatusErrorHandler(readyState);
        tb.setHolder(pedidoBrinde);
        // With the backup holder enabled, onTaskError can put back the pedidoBrinde captured for
        // this run when an action throws.
        tb.setBackupHolderEnabled(true);
        tb.setStartObject(new BrindeLookupException());
        tb.setErrorObject(new ItemBrindeCauseException(null, itemBrinde));
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("ITEMBRINDE", itemBrinde);
        tb.putExtra("QTDE", qtde);
        tb.start();
    }

    /**
     * Does nothing when the gift has no items; otherwise deactivates all items and runs 103 and
     * 201 without validation, ending in idleState and ignoring errors.
     */
    public final void updateItens(Pedido pedido) throws Exception {
        LogManager.debug(logTag, "Inicia processamento para atualizar itens do brinde");

        if (pedidoBrinde.getBrinde().getItensBrinde().isEmpty()) {
            return;
        }

        processName[0] = "PCM_ATUALIZAR_ITENS";

        for (ItemBrinde itemBrinde : pedidoBrinde.getBrinde().getItensBrinde()) {
            itemBrinde.setItemAtivo(false);
        }

        Task.TaskBuilder tb = updateItensTask.execute(loadingState);
        tb.setStatusWhenFinished(idleState);
        tb.setIgnoreErrors(true);
        tb.setStatusErrorHandler(readyState);
        tb.setHolder(pedidoBrinde);
        tb.setBackupHolderEnabled(true);
        tb.setFinishedObject(new BrindeEmptyException());
        tb.setStartObject(new BrindeLoadException());
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("BRINDE", pedidoBrinde.getBrinde());
        tb.start();
    }

    /**
     * Shorthand for loadBrindeWithMode with countMode true, which selects the count/rule/store
     * event objects.
     */
    public final void loadBrinde(Pedido pedido, Brinde brinde) throws Exception {
        loadBrindeWithMode(pedido, brinde, true);
    }

    /**
     * countMode only changes which start, finished and error objects the task carries; the actions
     * are the same. A fresh PedidoBrinde is the holder, so the current pedidoBrinde stays
     * untouched until the task finishes.
     */
    public final void loadBrindeWithMode(Pedido pedido, Brinde brinde, boolean countMode) throws Exception {
        logInfo("Carregar brinde de descontos. Pedido: " + pedido.getNumero() + "  Brinde: " + brinde.getCodBrinde());

        Task.TaskBuilder tb = loadBrindeTask.execute(loadingState);
        tb.setStatusWhenFinished(readyState);
        tb.setStatusErrorHandler(idleState);
        tb.setHolder(new PedidoBrinde(brinde));
        tb.setFinishedObject(countMode ? new BrindeCountException(brinde.getCodBrinde()) : new BrindeIndexException(brinde.getCodBrinde()));
        tb.setStartObject(countMode ? new BrindeRuleException() : new BrindeStateException());
        tb.setErrorObject(countMode ? new BrindeStoreException(null) : new BrindeIoException(null));
        // Cleanup on error is enabled here and in deleteItens, the two tasks whose holder is a new
        // PedidoBrinde rather than the current one.
        tb.setCleanupOnError(true);
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("BRINDE", brinde);
        tb.start();
    }

    /**
     * Items with status "N" are skipped after processName is set; otherwise the first active item
     * found is deactivated and loadItemTask activates the requested one.
     */
    public final void loadItemBrinde(Pedido pedido, ItemBrinde itemBrinde) throws Exception {
        logDebug("Inicia processamento do carregamento do item da brinde");
        logInfo("Carregar item de brinde. Pedido: " + pedido.getNumero() + "  Produto: " + itemBrinde.getCodprod());
        processName[0] = "PCM_CARREGAR_ITEM";

        if (itemBrinde.getStatus().equals("N")) {
            return;
        }

        // The loop stops at the first active item, so at most one item is deactivated here.
        for (ItemBrinde item : pedidoBrinde.getBrinde().getItensBrinde()) {
            if (item.isItemAtivo()) {
                LogManager.debug(logTag, "Item " + item.getCodprod() + " - Setando como inativo");
                item.setItemAtivo(false);
                break;
            }
        }

        Task.TaskBuilder tb = loadItemTask.execute(loadingState);
        tb.setStatusWhenFinished(readyState);
        tb.setStatusErrorHandler(readyState);
        tb.setHolder(pedidoBrinde);
        tb.setBackupHolderEnabled(true);
        tb.setFinishedObject(new ItemBrindeException(itemBrinde));
        tb.setStartObject(new BrindeNoticeException());
        tb.setErrorObject(new ItemBrindeWrapException(null, itemBrinde));
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("ITEMBRINDE", itemBrinde);
        tb.start();
    }

    /**
     * Runs from cancellingState to idleState on a new PedidoBrinde wrapping the given gift; action
     * 201 removes the gift as a whole and reloads it.
     */
    public final void deleteItens(Pedido pedido, Brinde brinde) throws Exception {
        logInfo("Excluindo produtos da brinde");
        processName[0] = "PCM_EXCLUIR_ITEMS";

        Task.TaskBuilder tb = deleteItensTask.execute(cancellingState);
        tb.setStatusWhenFinished(idleState);
        tb.setFinishedObject(new BrindeFailureException());
        tb.setStartObject(new BrindeBaseException());
        tb.setHolder(new PedidoBrinde(brinde));
        tb.setBackupHolderEnabled(true);
        tb.setErrorObject(new BrindeCauseException(null));
        tb.setCleanupOnError(true);
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("BRINDE", brinde);
        tb.start();
    }

    public PedidoBrinde getPedidoBrinde() {
        return pedidoBrinde;
    }

    /**
     * Does nothing when the gift has no items; otherwise it clears all active flags and runs 103
     * and 201 with validation, ending in idleState and returning to readyState on error.
     */
    public final void saveItens(Pedido pedido) throws Exception {
        LogManager.debug(logTag, "Inicia processamento para salvar itens do brinde");

        if (pedidoBrinde.getBrinde().getItensBrinde().isEmpty()) {
            return;
        }

        processName[0] = "PCM_SALVAR_ITENS";

        for (ItemBrinde itemBrinde : pedidoBrinde.getBrinde().getItensBrinde()) {
            itemBrinde.setItemAtivo(false);
        }

        Task.TaskBuilder tb = saveItensTask.execute(loadingState);
        tb.setStatusWhenFinished(idleState);
        tb.setIgnoreErrors(true);
        tb.setStatusErrorHandler(readyState);
        tb.setHolder(pedidoBrinde);
        tb.setBackupHolderEnabled(true);
        tb.setFinishedObject(new BrindeTypeException());
        tb.setStartObject(new BrindeCheckException());
        tb.putExtra("PEDIDO", pedido);
        tb.putExtra("BRINDE", pedidoBrinde.getBrinde());
        tb.start();
    }

    /**
     * Besides the base reset, drops the working gift; finishTask reaches this through action 300.
     */
    @Override
    protected void resetStatus() {
        super.resetStatus();
        pedidoBrinde = null;
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    /**
     * Restores the backed-up gift, detaches session and listener, posts events for failed save or
     * item-load tasks and stops alerts, then always rethrows: a runtime alert abort becomes the
     * checked IonAlertsAbortedException, an IonException is rethrown as is, and anything else is
     * wrapped.
     */
    @Override
    protected void onTaskError(Task task, Exception exception) throws Exception {
        if (task.hasBackupHolderValue()) {
            pedidoBrinde = (PedidoBrinde) task.getBackupHolderValue();
        }

        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
            AlertsManager.getInstance().removeListener(alertConfig);
            alertConfig = null;
        }

        // A save aborted from the alert flow posts PedidoBrindeException with the restored gift,
        // and the next check also posts BrindeMessageException, so such a save posts both.
        if (task.equals(saveItensTask) && (exception instanceof IonAlertsAbortedException || exception instanceof IonAlertsAbortedRuntimeException)) {
            post(new PedidoBrindeException(task.getName(), pedidoBrinde));
        }

        if(task.equals(saveItensTask) || task.equals(loadItemTask)){
            post(new BrindeMessageException(task.getName()));
        }

        if (alertManager.isStarted()) {
            alertManager.stop();
        }

        if (exception instanceof IonAlertsAbortedRuntimeException) {
            IonAlertsAbortedRuntimeException ex = (IonAlertsAbortedRuntimeException) exception;
            throw new IonAlertsAbortedException(ex.getMessage(), ex.getCause());
        }
        else{
            if(exception instanceof IonException){
                throw (IonException) exception;
            }
            else{
                throw new IonException(exception.getMessage(), exception.getCause());
            }
        }
    }

    /**
     * Posts BrindeDataException for save failures other than an alert abort, then stops the alert
     * handler if it is running.
     */
    @Override
    protected void onErrorHandler(Task task, Exception exception){
        if (task.equals(saveItensTask) && !(exception instanceof IonAlertsAbortedException)) {
            post(new BrindeDataException(task.getName(), exception));
        }

        if (alertManager.isStarted()) {
            alertManager.stop();
        }
    }

    /**
     * Copies processed alerts into the current gift, adopts the holder when the load task
     * finished, detaches session and listener, and stops alerts.
     */
    @Override
    protected void onTaskFinished(Task task) throws Exception {
        if(pedidoBrinde != null) {
            // This runs before the holder is adopted, so after loadBrindeTask the alerts go to the
            // previous gift, and nothing is copied when none was loaded yet.
            alertManager.copyAlertsInto(pedidoBrinde.getAlertasProcessados());
        }

        if (task.equals(loadBrindeTask)) {
            pedidoBrinde = (PedidoBrinde) task.getHolderValue();
        } else if (task.equals(finishTask)) {

        }

        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
            AlertsManager.getInstance().removeListener(alertConfig);
            alertConfig = null;
        }

        if (alertManager.isStarted()) {
            alertManager.stop();
        }
    }

    @Subscribe
    public void onEvent(StockFailure event) {
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    /**
     * Runs one action of the given task and returns true, unless unprocessed alerts exist
     * afterwards; then it saves the current status, switches to alertsWaitingState, dispatches the
     * alerts and returns false.
     */
    @Override
    protected boolean executeAction(Task task, TaskAction taskAction) throws Exception {
        // One BrindeRules instance is created on the first action of a task and kept as a
        // disposable, so later actions of the same task reuse it.
        BrindeRules regras = task.getDisposable(BrindeRules.class);

        if (regras == null) {
            regras = new BrindeRules();
            task.addDisposable(regras);
        }

        boolean result = true;
        Pedido pedido;

        switch (taskAction.getActionId()) {
            // Registra a sessão e o ouvinte de alertas do processo atual
            case 103:
                // Registering here is paired with unregister calls in actions 102 and 201 and in
                // onTaskFinished and onTaskError.
                SessionServiceProvider.getInstance().register(this);

                AlertListener.Builder ab = new AlertListener.Builder();
                ab.setHandlerId("AlertManagerID_PedidoItemManagerBase");
                ab.setHandlerId("AlertManagerID_PedidoBrindeManagerBase");
                // The listener is tagged with the current process code, so processName must
                // already be set when action 103 runs.
                ab.setTag(processName[0]);
                ab.setCallback(new AlertCallback() {
                    @Override
                    public void onAlerts(int extra, AlertsResult result) {

                    }
                });

                alertConfig = ab.build();
                AlertsManager.getInstance().addListener(alertConfig);
                break;

            // Ativa o item de brinde a ser carregado
            case 102:
                // Clears the previous action so that a stale value is not read after this action.
                lastAction[0] = null;

                // The finally block unregisters the session and removes the listener even if
                // reading the extra or building the filter throws.
                try {
                    LogManager.debug(logTag, "Obtendo o item do Brinde a ser carregado");
                    ItemBrinde itemBrinde = (ItemBrinde) task.getExtra("ITEMBRINDE");

                    LogManager.debug(logTag, "Item " + itemBrinde.getCodprod() + " - Carregando Produto");
                    // Filter for the first page of ten products with the item's product number and
                    // package code.
                    FilterSet filter = new FilterSet();
                    filter.addFilter(ConfigFilter.OFFSET(0));
                    filter.addFilter(ConfigFilter.LIMIT(10));
                    filter.addFilter(ProdutoFilter.FILTER_NUMBER(itemBrinde.getCodprod()));
                    filter.addFilter(ProdutoFilter.CODEMBALAGEM(itemBrinde.getCodembalagem()));

                    itemBrinde.setItemAtivo(true);
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertConfig);
                }
                break;

            case 105:
                SessionServiceProvider.getInstance().resetItem();
                break;

            // Carrega os itens e as regras do brinde
            case 101:
                // Replaces the holder gift's item list and rule list with fresh lookups for the
                // order and gift passed as extras.
                pedido = (Pedido) task.getExtra("PEDIDO");
                ((PedidoBrinde) task.getHolderValue()).getBrinde().setItensBrinde(regras.buscarItensBrinde(pedido, (Brinde) task.getExtra("BRINDE"), null));
                ((PedidoBrinde) task.getHolderValue()).getBrinde().setItensBrindeRegra(regras.buscarRegrasBrinde(pedido, (Brinde) task.getExtra("BRINDE"), null));
                break;

            // Grava, atualiza ou exclui os itens do brinde no pedido
            case 201:
                pedido = (Pedido) task.getExtra("PEDIDO");
                // Resets the last event code so that only codes received during this action
                // remain.
                lastAction[0] = null;
                try {
                    LogManager.debug(logTag, "Iniciando processamento para salvar os itens da brinde");
                    Brinde brindeEnviado = (Brinde) task.getExtra("BRINDE");
                    Brinde brindeAtualizado;

                    if (task == deleteItensTask) {
                        regras.removerBrinde(brindeEnviado.getCodBrinde(), pedido);
                    } else {
                        // All sent items are removed first; then each item is cancelled when its
                        // range (faixa) equals the gift's range or either range is null.
                        for (ItemBrinde itemBrinde : brindeEnviado.getItensBrinde()) {
                            regras.removerItemBrinde(itemBrinde, brindeEnviado.getCodBrinde(), pedido);
                        }
                        for (ItemBrinde itemBrinde : brindeEnviado.getItensBrinde()) {
                            if (itemBrinde.getFaixa() == null || brindeEnviado.getFaixa() == null || itemBrinde.getFaixa().equals(brindeEnviado.getFaixa())) {
                                regras.cancelarBrinde(itemBrinde, brindeEnviado.getCodBrinde(), pedido);
                            }
                        }
                    }

                    // Reloads the gift and its items from the store, so later checks see the state
                    // after the writes above.
                    brindeAtualizado = regras.buscarBrinde(pedido, brindeEnviado.getCodBrinde());
                    brindeAtualizado.setItensBrinde(regras.buscarItensBrinde(pedido, brindeAtualizado, null));

                    // Items reloaded with status "N" get quantity 0; if a sent item with the same
                    // product and range had a nonzero quantity, the status becomes "R". For
                    // example, sent product 10 with range A and quantity 3, reloaded as "N", ends
                    // with quantity 0 and status "R".
                    for (ItemBrinde itemBrinde : brindeAtualizado.getItensBrinde()) {
                        if (itemBrinde.getStatus().equals("N")) {
                            itemBrinde.setQuantidadeInformada(0.0);
                            for (ItemBrinde itemBrindeEnviado : brindeEnviado.getItensBrinde()) {
                                if (itemBrindeEnviado.getCodprod() == itemBrinde.getCodprod() && Objects.equals(itemBrindeEnviado.getFaixa(), itemBrinde.getFaixa())) {
                                    if (itemBrinde.getQuantidadeInformada() == 0.0 && itemBrindeEnviado.getQuantidadeInformada() != 0) {
                                        itemBrinde.setStatus("R");
                                    }
                                }
                            }
                        }
                    }

                    // Each item is validated with the sum of the items before it: quantities 2 and
                    // 3 are checked with sums 0 and 2, and the total ends at 5.
                    double quantidadeSomada = 0.0D;
                    for (ItemBrinde itemBrinde : brindeAtualizado.getItensBrinde()) {
                        boolean checkMultiple = pedido.getCliente().getParamsComl().getValidarMultiploVenda().equals("Y") &&
                                itemBrinde.getMultiplo() != 0.0 && itemBrinde.isChecarmultiplovendabnf();
                        if (task == saveItensTask) {
                            // The &= operator always evaluates validarBrinde, so every item is
                            // checked and reports alerts even after an earlier item has failed.
                            result &= regras.validarBrinde(brindeAtualizado, itemBrinde, itemBrinde.getQuantidadeInformada(), quantidadeSomada, alertManager, checkMultiple);
                        }
                        quantidadeSomada += itemBrinde.getQuantidadeInformada();
                    }

                    // Valida a soma dos SKU com o valor correto.
                    if (task == saveItensTask) {
                        result &= regras.validarSkuGanhe(brindeAtualizado, alertManager);
                    }

                    // Only a fully valid result reloads the rules and replaces the holder's gift;
                    // otherwise the holder keeps the gift it had.
                    if (result) {
                        brindeAtualizado.setItensBrindeRegra(regras.buscarRegrasBrinde(pedido, brindeAtualizado, null));
                        ((PedidoBrinde) task.getHolderValue()).setBrinde(brindeAtualizado);
                    }

                    // With the single-promotion mode on, a valid save with more than zero added
                    // SKUs marks the order's benefit as BRINDE; any other case asks PedidoBLL to
                    // check the order's benefit again.
                    if (pedido.getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue()) {
                        try(PedidoBLL pedidoBLL = new PedidoBLL()) {
                            if (result && brindeAtualizado.getSKUAdicionadoGanhe() != null && brindeAtualizado.getSKUAdicionadoGanhe() > 0) {
                                pedidoBLL.setBeneficioPromocional(Pedido.BeneficioPromocional.BRINDE, pedido);
                            } else {
                                pedidoBLL.validarBeneficioPromocional(pedido);
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertConfig);
                }
                break;

            case 301:
                // The session item is cancelled only while an item is loaded.
                if (SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {
                    SessionServiceProvider.getInstance().cancelItem(logTag);
                }
                break;

            case 300:
                // Clears pedidoBrinde, so any later action in the same task would find no gift.
                resetStatus();
                break;

            // Valida a quantidade informada para o item de brinde
            case 104:
                // Validates the new quantity against the current pedidoBrinde's gift without a
                // running sum (null), using the customer's multiple-of-sale setting for the
                // multiple check.
                pedido = (Pedido) task.getExtra("PEDIDO");
                ItemBrinde itemBrinde = (ItemBrinde) task.getExtra("ITEMBRINDE");

                // The multiple check needs three conditions: the customer parameter is "Y", the
                // item has a nonzero multiple and the item's own flag is set.
                boolean checkMultiple = pedido.getCliente().getParamsComl().getValidarMultiploVenda().equals("Y") &&
                        itemBrinde.getMultiplo() != 0.0 && itemBrinde.isChecarmultiplovendabnf();

                // The boolean result is ignored here; a failed check reaches the caller only
                // through alerts collected by alertManager.
                regras.validarBrinde(pedidoBrinde.getBrinde(), itemBrinde, (Double) task.getExtra("QTDE"), null, alertManager, checkMultiple);
                break;

            case 401:
                // Stores the quantity on the extra item itself, which is the same object the
                // caller passed to changeItemQuantity.
                ItemBrinde itemBrinde1 = (ItemBrinde) task.getExtra("ITEMBRINDE");
                itemBrinde1.setQuantidadeInformada((Double) task.getExtra("QTDE"));
                break;

            case 501:
                // Removes the whole gift from the order, the same call action 201 makes for
                // deleteItensTask.
                pedido = (Pedido) task.getExtra("PEDIDO");
                Brinde brinde = (Brinde) task.getExtra("BRINDE");
                regras.removerBrinde(brinde.getCodBrinde(), pedido);
                break;
        }

        // Checked after every action, so alerts raised by any action stop the task before its next
        // action.
        if(alertManager.hasUnprocessed()){
            logDebug("Tratar alertas da brinde!");

            HashMap<String, Object> extras = new HashMap<>();
            // Saved here so onDispatchComplete can restore this status when the dispatch ends
            // without finishing.
            extras.put("COORD_STATUS", getStatus());

            setStatus(alertsWaitingState);

            alertManager.dispatchWithExtras(task.getTaskFlag(), extras);
            return false;
        }

        return true;
    }

    /**
     * Starts the alert handler only if it is stopped and tags it with the task name; when it is
     * already running, the tag from the earlier start stays.
     */
    @Override
    protected void onTaskStart(Task task) throws Exception{
        super.onTaskStart(task);

        if (!alertManager.isStarted()){
            alertManager.start();
            alertManager.setTag(task.getName());
        }
    }

    /**
     * Calls the base class first, then restores the gift under its key and lets the alert handler
     * restore its own state from the same bundle.
     */
    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        pedidoBrinde = (PedidoBrinde) bundle.getSerializable(PEDIDO_BRINDE_KEY);
        alertManager.onRestoreInstanceState(bundle);
    }

    /**
     * Writes state in the same order restoreState reads it: base state, then the gift, then the
     * alert handler state.
     */
    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putSerializable(PEDIDO_BRINDE_KEY, pedidoBrinde);
        alertManager.onSaveInstanceState(outState);
    }

    /**
     * Like the other failure subscribers, this forwards to notifyAction, which records the code
     * only when it matches the running process.
     */
    @Subscribe
    public void onEvent(CustomerFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(ItemFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(TaxFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(ShippingFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(SessionFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(QuantityFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(QuantityRangeFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(DiscountRangeFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(PriceRangeFailure event){
        notifyAction(event.matchesCode(processName[0]), event.getCode());
    }
}
