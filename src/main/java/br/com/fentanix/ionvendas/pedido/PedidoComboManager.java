/*
 * Runs a promotional combo inside an order through the TaskManager base class: loading it,
 * replaying or changing one item, saving all items, cancelling, and removing a promotion's items.
 * Each operation is a Task of numbered actions. A public method picks the task, a working status,
 * the statuses for success and error, and the extras, then starts it. executeAction then runs each
 * action id in the order the task's configure lists it. Per-item session calls run on short-lived
 * worker threads while the task thread waits on a shared lock, and worker errors or subscribed
 * failure events wake it through shared one-element slots. Alerts still unprocessed after an
 * action are dispatched, and the task callbacks restore state, remove listeners and stop the
 * alerts handler.
 */
package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.alerts.manager.AlertCallback;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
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
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryAccessError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryAuthError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryConfigError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryFormatError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryIoError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryLookupError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryQueryError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryRemoteError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryStateError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimarySyncError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryTimeoutError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryValueError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryWrappedCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryWrappedError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryWrappedFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoCombo;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

/**
 * Declared abstract, so it is only used through a subclass; the task catalog, statuses, action
 * handling and event handlers below are shared by every such subclass.
 */
public abstract class PedidoComboManager extends TaskManager {

    /**
     * Bundle key under which saveState stores the current combo and restoreState reads it back;
     * both must use the same key.
     */
    private static String PEDIDO_COMBO_KEY = "PC_MANAGER_COMBO_ITEM";

    /**
     * One-element arrays act as mutable slots shared by the task thread, the worker threads and
     * the onEvent handlers. errors holds the exception of the stage being waited on, set either by
     * a worker catching it or by an event handler. actionNames holds the code of the last matching
     * event.
     */
    private final Exception[] errors = new Exception[]{null};
    private final String[] actionNames = new String[]{null};
    /**
     * tags[0] is set by loadComboItem, saveComboItems and changeItemQuantity and keeps its value
     * afterwards. Every onEvent handler ignores events whose code does not match it, the session
     * calls receive it as their tag, and action 103 tags its alert listener with it.
     */
    private final String[] tags = new String[]{null};
    /**
     * Monitor for the hand-off between task thread and worker. The task thread holds it while
     * starting a worker, then waits on it, which releases it so the worker can enter. notifyAll on
     * it, from the worker or from notifyMainThread, wakes the waiting task thread.
     */
    private final Object lock = new Object();

    /**
     * Combo being edited. It is null until a loadCombo task finishes and again after resetStatus.
     * loadComboItem (when the session has a current item) and saveComboItems dereference it, so
     * they need a loaded combo.
     */
    private PedidoCombo pedidoCombo;

    /**
     * False at start and after resetStatus; onTaskFinished sets it true after any finished task
     * other than cancelComboTask.
     */
    private boolean notCancelled = false;

    /**
     * Created by action 103. It is removed by the finally blocks of actions 102, 301 and 501 to
     * 503 and by onTaskError and onTaskFinished, which also clear the field.
     */
    private AlertListener alertListener;

    /**
     * Task flags are distinct powers of two from 1 to 512, and executeAction passes them to
     * dispatchWithExtras. Loading a combo runs 201 first, which validates the order against the
     * promotion, then 101, which builds the combo.
     */
    private Task loadComboTask = new Task(1) {
        @Override
        protected void configure() {
            addSimpleAction(201);
            addSimpleAction(101);
        }
    };

    /**
     * Saving runs in this order. 103 registers the manager and adds the alert listener, 202 clears
     * promotions, and 205 validates the minimum value. 301 pushes each item into the session, 203
     * reloads item promotions and 204 refreshes the presentation. 103 comes first so the
     * registration and listener exist before 301 starts waiting, and 301's finally block undoes
     * them.
     */
    private Task saveComboTask = new Task(2) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(202);
            addSimpleAction(205);
            addSimpleAction(301);
            addSimpleAction(203);
            addSimpleAction(204);
        }
    };

    /**
     * Cancelling first cancels the session's current item when the session is ready (401), then
     * clears the manager's own state (400).
     */
    private Task cancelComboTask = new Task(4) {
        @Override
        protected void configure() {
            addSimpleAction(401);
            addSimpleAction(400);
        }
    };

    /**
     * Actions 902 and 901 have no case in executeAction, so these two tasks only reach the
     * pending-alert check at its end.
     */
    private Task alertTask = new Task(8) {
        @Override
        protected void configure() {
            this.addSimpleAction(902);
        }
    };

    private Task extraAlertTask = new Task(16) {
        @Override
        protected void configure() {
            this.addSimpleAction(901);
        }
    };

    /**
     * Loading one item adds the registration and listener (103), replays the item's stages in the
     * session (102), then completes the combo item through PromocaoBll (302).
     */
    private Task loadItemTask = new Task(32) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(102);
            addSimpleAction(302);
        }
    };

    /**
     * Same 103, change, 302 shape as loadItemTask; 501 applies the QTDE extra as the new quantity.
     */
    private Task changeQuantityTask = new Task(64) {
        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(501);
            addSimpleAction(302);
        }
    };


    /**
     * Same shape; 502 applies the PRECO extra as the new sale price.
     */
    private Task changePriceTask = new Task(128) {
        @Override
        protected void configure() {
            this.addSimpleAction(103);
            this.addSimpleAction(502);
            this.addSimpleAction(302);
        }
    };

    /**
     * Same shape; 503 applies the DESCONTO extra as a discount.
     */
    private Task changeDiscountTask = new Task(256) {
        @Override
        protected void configure() {
            this.addSimpleAction(103);
            this.addSimpleAction(503);
            this.addSimpleAction(302);
        }
    };


    /**
     * Single action 600, which removes the items of the promotion in the CODPROMO extra from the
     * order.
     */
    private Task removeItensTask = new Task(512) {
        @Override
        protected void configure() {
            addSimpleAction(600);
        }
    };

    /**
     * Status ids are distinct powers of two. The trailing arguments are the tasks each status is
     * built with, and only idleState and loadedState receive any in this class.
     * createInitialStatus returns idleState.
     */
    public ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE",
            loadComboTask,
            alertTask,
            removeItensTask
    );
    /**
     * Working statuses that the public methods pass to execute while their task runs.
     */
    public ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");
    public ManagerStatus savingState = new ManagerStatus(this, 4, "SAVING");
    public ManagerStatus cancellingState = new ManagerStatus(this, 8, "CANCELLING");
    public ManagerStatus computingState = new ManagerStatus(this, 16, "COMPUTING");
    public ManagerStatus loadedState = new ManagerStatus(this, 32, "LOADED",
            loadComboTask,
            saveComboTask,
            cancelComboTask,
            extraAlertTask,
            loadItemTask,
            changeDiscountTask,
            changePriceTask,
            changeQuantityTask
    );
    public ManagerStatus deletingState = new ManagerStatus(this, 64, "DELETING");
    /**
     * Entered from onDispatchComplete when the dispatched alerts were processed.
     */
    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 128, "ALERTS_ABORT");
    /**
     * Entered by executeAction while alerts are dispatched; the status held before it travels in
     * the COORD_STATUS extra so it can be restored.
     */
    public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 256, "ALERTS_WAITING");

    /**
     * Gathers alerts raised while actions run, for instance by validateCombo, which receives it in
     * action 205. executeAction dispatches them, onTaskStart starts it, and the finishing and
     * error callbacks stop it.
     */
    private AlertsHandler alertsHandler;

    {
        // Instance initializer: it runs for every instance after the field initializers above, so
        // alertsAbortState already exists when the callback uses it. The handler is registered
        // with the AlertsManager singleton under a fixed id, the same id action 103 finally sets
        // on its listener.
        AlertsHandler.Builder alertsBuilder = new AlertsHandler.Builder();
        alertsBuilder.setHandlerId("AlertManagerID_PedidoComboManagerBase");
        alertsBuilder.setCallbacks(new HandlerCallbacks() {
            @Override
            public void onDispatchStarted(int flag) {

            }

            @Override
            public void onDispatchComplete(int flag, HashMap<String, Object> extras, Boolean processed) {
                // processed false puts back the status the manager had when executeAction began
                // the dispatch, read from COORD_STATUS. processed true moves to alertsAbortState
                // instead.
                if (!processed) {
                    ManagerStatus backupStatus = (ManagerStatus) extras.get("COORD_STATUS");
                    setStatus(backupStatus);
                } else {
                    setStatus(alertsAbortState);
                }
                logDebug("(onFinish) Status do manager de PedidoItem: "
                        + getStatus().getStatusName());

            }
        });
        alertsHandler = alertsBuilder.build();
        AlertsManager.getInstance().registerHandler(alertsHandler);

    }

    /**
     * Callers must hold lock, as notifyAll throws IllegalMonitorStateException otherwise; every
     * onEvent handler calls it inside synchronized (lock).
     */
    private void notifyMainThread() {
        LogManager.debug(this.logTag, "Notificando Thread principal");
        lock.notifyAll();
        LogManager.debug(this.logTag, "Thread principal notificada");
    }

    /**
     * Besides the base state, drops the combo and clears notCancelled; action 400 calls it to
     * finish a cancel.
     */
    @Override
    protected void resetStatus() {
        super.resetStatus();
        pedidoCombo = null;
        notCancelled = false;
    }

    public PedidoComboManager() {
        super("PedidoComboManagerBase");
    }

    /**
     * pedido and promocao must be non-null, since the log line reads them. The holder starts as an
     * empty PedidoCombo that action 101 replaces, and onTaskFinished copies the result into
     * pedidoCombo. Success moves to loadedState; an error moves to idleState, with cleanup on
     * error.
     */
    public final void loadCombo(Pedido pedido, final Promocao promocao, String tag) throws Exception {
        logInfo("Carregar combo. Pedido: " + pedido.getNumero() + "  Combo: " + promocao.getCodpromo() + "   TAG: " + tag);

        Task.TaskBuilder taskBuilder = loadComboTask.execute(loadingState);
        taskBuilder.setStatusWhenFinished(loadedState);
        taskBuilder.setStatusErrorHandler(idleState);
        taskBuilder.setHolder(new PedidoCombo());
        taskBuilder.setFinishedObject(new PrimaryAccessError(tag));
        taskBuilder.setStartObject(new PrimaryAuthError(tag));
        taskBuilder.setErrorObject(new PrimaryTimeoutError(tag, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("PROMO", promocao);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    public final void loadComboItem(Pedido pedido, PromocaoItem promocaoItem, String tag) throws Exception {
        logDebug("Inicia processamento do carregamento do item do combo");
        logInfo("Carregar item do combo. Pedido: " + pedido.getNumero() + "  Produto: " + promocaoItem.getCodprod() + "   TAG: " + tag);
        // Tag that the session calls and the event filters use during this item load.
        this.tags[0] = "PCM_CARREGAR_ITEM";

        // When the session already has a current item, the first combo item matching it is marked
        // inactive before the task starts. This needs pedidoCombo loaded. Example: the current
        // item is product 10 in packaging CX, and the combo holds (10, UN) then (10, CX). With
        // per-packaging sales on, (10, CX) is marked; with it off, (10, UN) is.
        if (SessionServiceProvider.getInstance().getItemAtual() != null) {
            int codprod = SessionServiceProvider.getInstance().getItemAtual().getProduto().getCodprod();
            String codEmbalagemCombo = SessionServiceProvider.getInstance().getItemAtual().getEmbalagem().getCodembalagem();
            for (PromocaoItem pitem : pedidoCombo.getItensCombo()) {
                if (pitem.getCodprod() == codprod) {
                    if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue() || (pitem.getCodembalagem().equals(codEmbalagemCombo))) {
                        LogManager.debug(logTag, "Item " + codprod + " - Setando como inativo");
                        pitem.setItemAtivo(false);
                        break;
                    }
                }
            }
        }

        // Success and error both return to loadedState, so a failed item load keeps the combo
        // loaded. The holder is the shared pedidoCombo itself, not a copy, and no backup is
        // enabled.
        Task.TaskBuilder taskBuilder = loadItemTask.execute(loadingState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setStatusWhenFinished(loadedState);
        taskBuilder.setHolder(pedidoCombo);
        taskBuilder.setFinishedObject(new PrimaryConfigError(tag));
        taskBuilder.setStartObject(new PrimaryFormatError(tag));
        taskBuilder.setErrorObject(new PrimaryStateError(tag, null));
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("COMBO_ITEM", promocaoItem);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    /**
     * Returns without starting a task when the combo has no items. Otherwise every item is first
     * marked inactive, and no save action marks them active again.
     */
    public final void saveComboItems(Pedido pedido, String tag) throws Exception {
        LogManager.debug(this.logTag, "Inicia processamento para salvar itens do combo");
        if (pedidoCombo.getItensCombo().isEmpty()) {
            return;
        }
        this.tags[0] = "PCM_SALVAR_ITENS";

        for (PromocaoItem item : pedidoCombo.getItensCombo()) {
            item.setItemAtivo(false);
        }

        // setBackupHolderEnabled is only called here, so only a failed save gets its combo
        // restored by onTaskError. Success moves to idleState, an error to loadedState.
        Task.TaskBuilder taskBuilder = saveComboTask.execute(savingState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setHolder(pedidoCombo);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setFinishedObject(new PrimarySyncError(tag));
        taskBuilder.setStartObject(new PrimaryQueryError(tag));
        taskBuilder.setIgnoreErrors(true);
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("PROMOCAO", pedidoCombo.getPromocao());
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    /**
     * Needs no holder or extras, since action 401 reads the session state directly. Ends in
     * idleState on success and loadedState on error, with cleanup on error.
     */
    public final void cancelCombo(String tag) throws Exception {
        logInfo("Cancelar combo de produto");

        Task.TaskBuilder taskBuilder = cancelComboTask.execute(cancellingState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setIgnoreErrors(true);
        taskBuilder.setFinishedObject(new PrimaryMessageError(tag));
        taskBuilder.setErrorObject(new PrimaryWrappedError(tag, null));
        taskBuilder.setStartObject(new PrimaryCheckedError(tag));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    /**
     * Runs in computingState and returns to loadedState either way. The primitive quantidade is
     * boxed into a Double under QTDE, which action 501 casts back.
     */
    public final void changeItemQuantity(Pedido pedido, PromocaoItem promocaoItem, double quantidade, String tag) throws Exception {
        logDebug("Inicia processamento da alteração de quantidade");
        logInfo("Alterar quantidade do item do combo. Pedido: " + pedido.getNumero() + "  Produto: " + promocaoItem.getCodprod() + "   TAG: " + tag);

        this.tags[0] = "PCM_ALTERAR_QTDE_ITEM_COMBO";

        Task.TaskBuilder taskBuilder = changeQuantityTask.execute(computingState);
        taskBuilder.setStatusWhenFinished(loadedState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setStartObject(new PrimaryRemoteError(tag));
        taskBuilder.setErrorObject(new PrimaryIoError(tag, null));
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("COMBO_ITEM", promocaoItem);
        taskBuilder.putExtra("QTDE", quantidade);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    /**
     * Runs one action of a task on the task thread. A PromocaoBll is created once per task and
     * kept as a disposable of that task, so every action of the same task reuses it. After the
     * switch, alerts left unprocessed pause the task: the method returns false then, and true
     * otherwise.
     */
    @Override
    protected boolean executeAction(Task task, TaskAction action) throws Exception {
        PromocaoBll promoBll = task.getDisposable(PromocaoBll.class);
        if (promoBll == null) {
            promoBll = new PromocaoBll();
            task.addDisposable(promoBll);
        }

        switch (action.getActionId()) {
            case 101: {

                // Builds a fresh combo from the PROMO extra and the items PromocaoBll loads for
                // its promotion code; setHolderValue makes it the task result that onTaskFinished
                // stores.
                PedidoCombo pedidoCombo = new PedidoCombo();
                pedidoCombo.setPromocao((Promocao) task.getExtra("PROMO"));
                pedidoCombo.getItensCombo().addAll(promoBll.loadItensPromocao(pedidoCombo.getPromocao().getCodpromo()));
                task.setHolderValue(pedidoCombo);

                break;
            }
            case 302:

                // Completes the combo item from the order; it runs last in each item task, after
                // the session stages.
                promoBll.fillComboItem((Pedido) task.getExtra("PEDIDO"), (PromocaoItem) task.getExtra("COMBO_ITEM"));

                break;
            case 102: {

                // Up to three stages replay the item in the session: 0 loads the product with the
                // combo promotion, 1 sets its quantity, 2 applies its discount. Each stage runs on
                // a new worker thread while this thread waits on lock, so stages run one at a time
                // and in order. Slots are cleared first so an earlier task's values are not read.
                errors[0] = null;
                actionNames[0] = null;
                try {
                    LogManager.debug(this.logTag, "Obtendo o item do combo a ser carregado");

                    final PromocaoItem pItem = (PromocaoItem) task.getExtra("COMBO_ITEM");
                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Iniciando processamento");

                    int index = 0;
                    Runnable[] r = new Runnable[]{null};

                    while (true) {
                        LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Etapa " + index);

                        r[0] = null;
                        switch (index) {
                            case 0:
                                r[0] = new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Carregando Produto");
                                            SessionServiceProvider.getInstance().loadProductWithPromotion((Pedido) task.getExtra("PEDIDO"), pItem.getCodprod(), pItem.getCodembalagem(), pItem.getSequencia(), pedidoCombo.getPromocao(), tags[0]);
                                        } catch (Exception e) {
                                            errors[0] = e;
                                        }
                                    }
                                };
                                break;
                            case 1:
                                // Without a quantity, stage 1 is skipped with no worker and no
                                // wait.
                                if (pItem.getQuantidade() == null) {
                                    index++;
                                    continue;
                                }
                                r[0] = new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Alterar quantidade");
                                            SessionServiceProvider.getInstance().alterarQuantidadeTag(pItem.getQuantidade(), tags[0]);
                                        } catch (Exception e) {
                                            errors[0] = e;
                                        }
                                    }
                                };
                                break;
                            case 2:
                                // The discount stage runs only when a discount is set and no price
                                // is set. Example: quantity 2, discount 5 and price null run all
                                // three stages with three waits.
                                if (pItem.getDesconto() == null || pItem.getPreco() != null) {
                                    index++;
                                    continue;
                                }
                                r[0] = new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Alterar Desconto");
                                            SessionServiceProvider.getInstance().applyDiscount(pItem.getDesconto(), tags[0]);
                                        } catch (Exception e) {
                                            errors[0] = e;
                                        }
                                    }
                                };
                                break;

                            // Reached only after skipped stages. Example: quantity and discount
                            // both null run stage 0, skip stages 1 and 2, then land here with r
                            // empty, so no worker starts and the item is still marked active.
                            default:
                                break;
                        }

                        // The worker blocks on lock until wait releases it here, so the session
                        // call never starts before this thread is waiting. The worker itself wakes
                        // this thread only when the call stored an error; otherwise the wake-up
                        // comes from an onEvent handler through notifyMainThread.
                        synchronized (this.lock) {
                            if (r[0] != null) {
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        synchronized (lock) {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Iniciando runnable de processamento");
                                            errors[0] = null;
                                            r[0].run();

                                            if (errors[0] != null) {
                                                LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                lock.notifyAll();
                                            }
                                        }

                                    }
                                }).start();
                                LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspendendo thread principal");
                                lock.wait();
                                LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspensao da thread principal concluida");
                            }

                            // An IonAlertsAbortedException, such as the one CustomerFailure
                            // stores, ends the loop quietly and leaves the item inactive. Any
                            // other error is thrown to the task.
                            if (errors[0] != null) {
                                if (errors[0] instanceof IonAlertsAbortedException) {
                                    break;
                                }
                                throw errors[0];
                            }
                            index++;
                            if (index < 3) {
                                continue;
                            }
                            // Reached only after all three stages passed without an error.
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Setando como ativo");
                            pItem.setItemAtivo(true);
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Processamento do item concluido");
                            break;

                        }
                    }

                } finally {
                    // Undoes the registration and listener added by action 103, whether the stages
                    // finished, stopped or threw.
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertListener);
                }


                break;
            }
            case 103: {
                // Registers this manager, which carries the @Subscribe onEvent methods, with the
                // session service. Then adds an alert listener tagged with tags[0] and keeps it in
                // alertListener so later actions and callbacks can remove it.
                SessionServiceProvider.getInstance().register(this);
                AlertListener.Builder listenerBuilder = new AlertListener.Builder();
                listenerBuilder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
                listenerBuilder.setHandlerId("AlertManagerID_PedidoComboManagerBase");
                listenerBuilder.setTag(tags[0]);
                listenerBuilder.setCallback(new AlertCallback() {
                    @Override
                    public void onAlerts(int flag, AlertsResult result) {
                    }
                });
                alertListener = listenerBuilder.build();
                AlertsManager.getInstance().addListener(alertListener);
                break;
            }
            case 205: {

                // Validation runs only when the promotion has a minimum value, since null or zero
                // skips it. validateCombo receives alertsHandler, so alerts it adds are picked up
                // by the check after the switch.
                PedidoCombo pCombo = (PedidoCombo) task.getHolderValue();
                Pedido pedido = (Pedido) task.getExtra("PEDIDO");
                if (!NumberUtils2.isNullOrZero(pCombo.getPromocao().getVlrMinPromo())) {
                    promoBll.validateCombo(pedido, pCombo, alertsHandler);
                }
                break;
            }
            case 202:

                // Clears promotions before 301 pushes the items again.
                promoBll.limparPromocoes();
                break;
            case 203:
                // Reloads the promotions of the order's items after the combo items were saved.
                promoBll.carregarPromocoesItens((Pedido) task.getExtra("PEDIDO"), false);
                break;
            case 204:
                // Refreshes the presentation with null and false arguments; 600 makes the same
                // call after removing items.
                PrintServiceProvider.getInstance().processPresentation(null, false, null);
                break;
            case 600:

                removerItensPromocao(task, promoBll);
                break;
            // For each item of the holder's combo, up to three stages run with the same
            // worker-and-wait hand-off as action 102: 0 loads or deletes the item, 1 sets its
            // quantity, 2 saves it. Unlike 102, every stage error is thrown, including an
            // IonAlertsAbortedException, so one failing item stops the remaining items.
            case 301:
                this.errors[0] = null;
                this.actionNames[0] = null;
                try {
                    LogManager.debug(this.logTag, "Iniciando processamento para salvar os itens do combo");
                    for (final PromocaoItem item : ((PedidoCombo) task.getHolderValue()).getItensCombo()) {
                        LogManager.debug(this.logTag, "Item " + item.getCodprod() + " - Iniciando processamento");

                        Runnable[] r = new Runnable[]{null};

                        int index = 0;
                        while (true) {
                            LogManager.debug(this.logTag, "Item " + item.getCodprod() + " - Etapa " + index);

                            r[0] = null;
                            switch (index) {
                                // Items flagged added with a positive quantity are loaded with the
                                // combo promotion. Otherwise an item with a sequence number is
                                // deleted from the order. With neither, r stays null and the item
                                // is skipped. Example: A (quantity 2, added) is loaded, B
                                // (quantity 0, sequence 3) is deleted, C (quantity null, no
                                // sequence) is skipped.
                                case 0:

                                    // getQuantidade() may be null. Such an item is not loaded
                                    // here.
                                    if (item.getQuantidade() != null && item.getQuantidade() > 0 && item.isAdicionado()) {
                                        r[0] = new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    LogManager.debug(logTag, "Item " + item.getCodprod() + " - Carregando Produto com o código do combo informado");
                                                    SessionServiceProvider.getInstance().loadProductWithPromotion((Pedido) task.getExtra("PEDIDO"), item.getCodprod(), item.getCodembalagem(), item.getSequencia(), PedidoComboManager.this.pedidoCombo.getPromocao(), tags[0]);
                                                } catch (Exception e) {
                                                    errors[0] = e;
                                                }
                                            }
                                        };
                                    } else if (item.getSequencia() != null) {
                                        r[0] = new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    LogManager.debug(logTag, "Item " + item.getCodprod() + " - Excluir Produto");
                                                    SessionServiceProvider.getInstance().excluirItem(item.getCodprod(), item.getCodembalagem(), item.getSequencia(), null, tags[0], Boolean.TRUE);
                                                } catch (Exception e) {
                                                    errors[0] = e;
                                                }
                                            }
                                        };
                                    }
                                    break;
                                // Stages 1 and 2 always build a call, so once stage 0 has one the
                                // item runs through all three unless an error is thrown or a stock
                                // event stops it.
                                case 1:
                                    r[0] = new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                LogManager.debug(logTag, "Item " + item.getCodprod() + " - Alterar quantidade");
                                                SessionServiceProvider.getInstance().alterarQuantidadeTag(item.getQuantidade(), tags[0]);
                                            } catch (Exception e) {
                                                errors[0] = e;
                                            }
                                        }
                                    };

                                    break;
                                case 2:
                                    r[0] = new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                LogManager.debug(logTag, "Item " + item.getCodprod() + " - Salvando Produto");
                                                SessionServiceProvider.getInstance().salvarItem(false, tags[0]);
                                            } catch (Exception e) {
                                                errors[0] = e;
                                            }
                                        }
                                    };
                                    break;
                                default:
                                    break;
                            }

                            // nada a processar nesta etapa: encerra o item
                            if (r[0] == null) {
                                break;
                            }

                            // Same hand-off as in action 102: the worker can only enter after wait
                            // releases lock, and either the worker's error or an event wakes this
                            // thread.
                            synchronized (this.lock) {
                                new Thread(() -> {
                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + item.getCodprod() + " - Iniciando runnable de processamento");
                                        errors[0] = null;
                                        r[0].run();

                                        if (errors[0] != null) {
                                            LogManager.debug(logTag, "Item " + item.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notifyAll();
                                        }
                                    }

                                }).start();
                                LogManager.debug(this.logTag, "Item " + item.getCodprod() + " - Suspendendo thread principal");
                                lock.wait();
                                LogManager.debug(this.logTag, "Item " + item.getCodprod() + " - Suspensao da thread principal concluida");

                                if (errors[0] != null) {
                                    throw errors[0];
                                }
                                // Moves to the next stage while stages remain, unless the last
                                // recorded event code equals StockFailure's simple class name. In
                                // that case the item ends after its current stage.
                                if ((++index < 3) && (actionNames[0] == null || !actionNames[0].equals(StockFailure.class.getSimpleName()))) {
                                    continue;
                                }
                                LogManager.debug(this.logTag, "Item " + item.getCodprod() + " - Processamento do item concluido");
                                break;

                            }
                        }
                    }

                    // In single-promotion mode the order's promotional benefit follows the
                    // outcome. It is set to COMBO when any item is still added with a positive
                    // quantity, and otherwise revalidated. Example: item A above makes temCombo
                    // true.
                    if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue()) {
                        boolean temCombo = false;
                        for (PromocaoItem item : ((PedidoCombo) task.getHolderValue()).getItensCombo()) {
                            if (item.getQuantidade() != null && item.getQuantidade() > 0 && item.isAdicionado()) {
                                temCombo = true;
                                break;
                            }
                        }

                        // try-with-resources closes the PedidoBLL whichever branch runs or throws.
                        try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                            if (temCombo) {
                                pedidoBLL.setBeneficioPromocional(Pedido.BeneficioPromocional.COMBO, PrintServiceProvider.getInstance().getPedido());
                            } else {
                                pedidoBLL.validarBeneficioPromocional(PrintServiceProvider.getInstance().getPedido());
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertListener);
                }
                break;

            // Last step of a cancel: clears the combo, notCancelled and the base status.
            case 400:
                resetStatus();
                break;
            case 401:
                // Cancels the session's current item only while the session is in its ready state;
                // in any other state nothing happens.
                if (SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {
                    SessionServiceProvider.getInstance().cancelItem(this.logTag);
                }
                break;
            case 201:
                // Runs before 101 in loadComboTask, with the same PEDIDO and PROMO extras.
                promoBll.validarChaveTripla((Pedido) task.getExtra("PEDIDO"), (Promocao) task.getExtra("PROMO"));
                break;
            case 501: {
                // Single stage that sets the session item's quantity from the QTDE extra using the
                // same worker hand-off. index stays 0, so the switch always takes case 0. An
                // IonAlertsAbortedException is swallowed, any other error is thrown.
                this.errors[0] = null;
                this.actionNames[0] = null;
                try {
                    LogManager.debug(this.logTag, "Obtendo o item do combo a ter a quantidade alterada");
                    final PromocaoItem pItem = (PromocaoItem) task.getExtra("COMBO_ITEM");
                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Iniciando processamento");

                    int index = 0;
                    Runnable[] r = new Runnable[]{null};

                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Etapa " + index);

                    r[0] = null;
                    switch (index) {
                        case 0:
                            r[0] = new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Alterar quantidade");
                                        SessionServiceProvider.getInstance().alterarQuantidadeTag((Double) task.getExtra("QTDE"), tags[0]);
                                    } catch (Exception e) {
                                        errors[0] = e;
                                    }
                                }
                            };
                            break;
                        default:
                            break;
                    }

                    synchronized (this.lock) {
                        if (r[0] != null) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Iniciando runnable de processamento");
                                        errors[0] = null;
                                        r[0].run();

                                        if (errors[0] != null) {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notify();
                                        }
                                    }

                                }
                            }).start();
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspendendo thread principal");
                            lock.wait();
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspensao da thread principal concluida");


                            if (errors[0] != null) {
                                if (!(errors[0] instanceof IonAlertsAbortedException)) {
                                    throw errors[0];
                                }
                            } else {
                                LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Processamento do item concluido");
                            }
                        }
                    }

                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertListener);
                }
                break;
            }
            case 502: {
                // Same single-stage pattern as 501, but changes the sale price from the PRECO
                // extra, passing false through to alterarPreco.
                this.errors[0] = null;
                this.actionNames[0] = null;
                try {
                    LogManager.debug(this.logTag, "Obtendo o item do combo a ter o preço alterado");
                    final PromocaoItem pItem = (PromocaoItem) task.getExtra("COMBO_ITEM");
                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Iniciando processamento");

                    int index = 0;
                    Runnable[] r = new Runnable[]{null};

                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Etapa " + index);

                    r[0] = null;
                    switch (index) {
                        case 0:
                            r[0] = new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Alterar Preco de Venda");
                                        SessionServiceProvider.getInstance().alterarPreco((Double) task.getExtra("PRECO"), false, tags[0]);
                                    } catch (Exception e) {
                                        errors[0] = e;
                                    }
                                }
                            };
                            break;
                        default:
                            break;
                    }

                    synchronized (this.lock) {
                        if (r[0] != null) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Iniciando runnable de processamento");
                                        errors[0] = null;
                                        r[0].run();

                                        if (errors[0] != null) {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notifyAll();
                                        }
                                    }

                                }
                            }).start();
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspendendo thread principal");
                            lock.wait();
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspensao da thread principal concluida");

                            if (errors[0] != null) {
                                if (!(errors[0] instanceof IonAlertsAbortedException)) {
                                    throw errors[0];
                                }
                            } else {
                                LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Processamento do item concluido");
                            }
                        }
                    }

                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertListener);
                }
                break;
            }
            case 503: {
                // Same single-stage pattern as 501, applying the DESCONTO extra as a discount;
                // aborts are swallowed here too.
                this.errors[0] = null;
                this.actionNames[0] = null;
                try {
                    LogManager.debug(this.logTag, "Obtendo o item do combo a ter o desconto alterado");
                    final PromocaoItem pItem = (PromocaoItem) task.getExtra("COMBO_ITEM");
                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Iniciando processamento");

                    int index = 0;
                    Runnable[] r = new Runnable[]{null};

                    LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Etapa " + index);

                    r[0] = null;
                    switch (index) {
                        case 0:
                            r[0] = new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Alterar Desconto");
                                        SessionServiceProvider.getInstance().applyDiscount((Double) task.getExtra("DESCONTO"), tags[0]);
                                    } catch (Exception e) {
                                        errors[0] = e;
                                    }
                                }
                            };
                            break;
                        default:
                            break;
                    }

                    synchronized (this.lock) {
                        if (r[0] != null) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Iniciando runnable de processamento");
                                        errors[0] = null;
                                        r[0].run();

                                        if (errors[0] != null) {
                                            LogManager.debug(logTag, "Item " + pItem.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notifyAll();
                                        }
                                    }

                                }
                            }).start();
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspendendo thread principal");
                            lock.wait();
                            LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Suspensao da thread principal concluida");

                            if (errors[0] != null) {
                                if (!(errors[0] instanceof IonAlertsAbortedException)) {
                                    throw errors[0];
                                }
                            } else {
                                LogManager.debug(this.logTag, "Item " + pItem.getCodprod() + " - Processamento do item concluido");
                            }
                        }
                    }

                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                    AlertsManager.getInstance().removeListener(alertListener);
                }
                break;
            }
            default:
                break;
        }
        // Alerts left unprocessed by this action pause the task. The current status is saved under
        // COORD_STATUS for onDispatchComplete, the manager enters alertsWaitingState, and the
        // alerts are dispatched with the task's flag.
        if (alertsHandler.hasUnprocessed()) {
            logDebug("Tratar alertas do Combo!");
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("COORD_STATUS", getStatus());
            setStatus(alertsWaitingState);
            alertsHandler.dispatchWithExtras(task.getTaskFlag(), extras);
            return false;
        }
        return true;
    }

    /**
     * Removes the items of the promotion in CODPROMO, which removeComboItems boxes from an int.
     * Then revalidates the promotional benefit in single-promotion mode and refreshes the
     * presentation.
     */
    private void removerItensPromocao(Task task, PromocaoBll promoBll) throws Exception {
        promoBll.removeItensPromocao((Integer) task.getExtra("CODPROMO"));

        if (((Pedido) task.getExtra("PEDIDO")).getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue()) {
            try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                pedidoBLL.validarBeneficioPromocional((Pedido) task.getExtra("PEDIDO"));
            }
        }
        PrintServiceProvider.getInstance().processPresentation(null, false, null);
    }

    /**
     * Like every handler here, acts only on events whose code matches tags[0] and updates the
     * slots under lock. This one records the code but no error, so the waiting stage resumes as a
     * success. In action 301 this code also ends the item's remaining stages.
     */
    @Subscribe
    public void onEvent(StockFailure failureEvent) {
        if (failureEvent.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + failureEvent.getCode());
                this.actionNames[0] = failureEvent.getCode();


                notifyMainThread();
            }
        }
    }

    /**
     * Stores the event's cause as the stage error. A null cause lets the waiting stage continue as
     * a success.
     */
    @Subscribe
    public void onEvent(PaymentFailure paymentAlert) {
        if (paymentAlert.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + paymentAlert.getCode());
                this.actionNames[0] = paymentAlert.getCode();
                this.errors[0] = paymentAlert.getCause();

                notifyMainThread();
            }
        }
    }

    /**
     * Turns the event into an IonAlertsAbortedException: actions 102 and 501 to 503 end quietly on
     * it, while action 301 throws it.
     */
    @Subscribe
    public void onEvent(CustomerFailure failureEvent) {
        if (failureEvent.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + failureEvent.getCode());
                this.actionNames[0] = failureEvent.getCode();
                this.errors[0] = new IonAlertsAbortedException("Manipulacao cancelada");

                notifyMainThread();
            }
        }
    }

    /**
     * Stores a plain Exception, which every waiting action throws to its task.
     */
    @Subscribe
    public void onEvent(ItemFailure failureEvent) {
        if (failureEvent.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + failureEvent.getCode());
                this.actionNames[0] = failureEvent.getCode();
                this.errors[0] = new Exception("Manipulacao cancelada");

                notifyMainThread();
            }
        }
    }

    /**
     * Records the code only; the waiting stage resumes as a success.
     */
    @Subscribe
    public void onEvent(QuantityFailure failureEvent) {
        if (failureEvent.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + failureEvent.getCode());
                this.actionNames[0] = failureEvent.getCode();

                notifyMainThread();
            }
        }
    }

    /**
     * Records the code only, like QuantityFailure.
     */
    @Subscribe
    public void onEvent(QuantityRangeFailure failureEvent) {
        if (failureEvent.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + failureEvent.getCode());
                this.actionNames[0] = failureEvent.getCode();

                notifyMainThread();
            }
        }
    }

    /**
     * Stores the event's cause as the stage error, as PaymentFailure does.
     */
    @Subscribe
    public void onEvent(ShippingFailure shippingAlert) {
        if (shippingAlert.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + shippingAlert.getCode());
                this.actionNames[0] = shippingAlert.getCode();
                this.errors[0] = shippingAlert.getCause();

                notifyMainThread();
            }
        }
    }

    /**
     * Stores the event's cause as the stage error; a null cause counts as success.
     */
    @Subscribe
    public void onEvent(TaxFailure failureEvent) {
        if (failureEvent.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + failureEvent.getCode());
                this.actionNames[0] = failureEvent.getCode();
                this.errors[0] = failureEvent.getCause();

                notifyMainThread();
            }
        }
    }

    /**
     * Records the code only; no error is stored.
     */
    @Subscribe
    public void onEvent(PriceRangeFailure priceAlert) {
        if (priceAlert.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + priceAlert.getCode());
                this.actionNames[0] = priceAlert.getCode();

                notifyMainThread();
            }
        }
    }

    /**
     * Records the code only; no error is stored.
     */
    @Subscribe
    public void onEvent(DiscountRangeFailure discountAlert) {
        if (discountAlert.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + discountAlert.getCode());
                this.actionNames[0] = discountAlert.getCode();

                notifyMainThread();
            }
        }
    }

    /**
     * Records the code only; the waiting stage resumes as a success.
     */
    @Subscribe
    public void onEvent(SessionFailure alert) {
        if (alert.matchesCode(this.tags[0])) {
            synchronized (this.lock) {
                LogManager.debug(this.logTag, "Action Recebido: " + alert.getCode());
                this.actionNames[0] = alert.getCode();

                notifyMainThread();
            }
        }
    }

    /**
     * Puts back the backed-up combo, undoes the registration if still present, and posts failure
     * objects for item loads and saves. It then stops the alerts handler and rethrows. An
     * IonAlertsAbortedRuntimeException becomes the checked IonAlertsAbortedException and an
     * IonException passes unchanged. Anything else becomes an IonException with the same message
     * and cause, e.g. an IllegalStateException with message m and no cause becomes IonException(m,
     * null).
     */
    @Override
    protected void onTaskError(Task task, Exception error) throws Exception {
        if (task.hasBackupHolderValue()) {
            pedidoCombo = (PedidoCombo) task.getBackupHolderValue();
        }

        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
            AlertsManager.getInstance().removeListener(alertListener);
            alertListener = null;
        }
        // Tests the shared errors slot, not the error parameter. For a save, an abort recorded by
        // a worker or by CustomerFailure posts PrimaryValueError with the combo just restored.
        if (task.equals(saveComboTask)) {
            if (errors[0] instanceof IonAlertsAbortedException) {
                post(new PrimaryValueError(task.getName(), pedidoCombo));
            }
        }

        // Both item loads and saves post PrimaryInputError under the task's name.
        if (task.equals(loadItemTask)) {
            post(new PrimaryInputError(task.getName()));

        } else if (task.equals(saveComboTask)) {
            post(new PrimaryInputError(task.getName()));
        }

        if (task.hasBackupHolderValue()) {
            pedidoCombo = (PedidoCombo) task.getBackupHolderValue();

        }

        if (alertsHandler.isStarted()) {
            alertsHandler.stop();
        }
        if (error instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(error.getMessage(), error.getCause());
        } else if (error instanceof IonException) {
            throw error;
        } else {
            throw new IonException(error.getMessage(), error.getCause());
        }
    }

    /**
     * For saves, errors other than IonAlertsAbortedException are posted wrapped as
     * PrimaryWrappedCheckedError. The alerts handler is stopped for every task if it is running.
     */
    @Override
    protected void onErrorHandler(Task task, Exception error) throws Exception {
        if (task.equals(saveComboTask)) {
            if (!(error instanceof IonAlertsAbortedException)) {
                post(new PrimaryWrappedCheckedError(task.getName(), error));
            }
        } else if (task.equals(cancelComboTask)) {
        }
        if (alertsHandler.isStarted()) {
            alertsHandler.stop();
        }
    }

    /**
     * Copies the handler's alerts into the current combo, when there is one, before a load may
     * replace it. Then undoes the registration, records whether the task was a cancel, and stops
     * the handler.
     */
    @Override
    protected void onTaskFinished(Task task) throws Exception {
        if (pedidoCombo != null) {
            alertsHandler.copyAlertsInto(pedidoCombo.getAlertasProcessados());
        }
        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
            AlertsManager.getInstance().removeListener(alertListener);
            alertListener = null;
        }
        notCancelled = !task.equals(cancelComboTask);//Verifica se o ultimo processamento não foi um cancelar combo
        if (task.equals(loadComboTask)) {
            // Only a load replaces pedidoCombo. Item loads and saves were given pedidoCombo itself
            // as holder, so their changes are already in the field.
            pedidoCombo = (PedidoCombo) task.getHolderValue();
        }
        if (alertsHandler.isStarted()) {
            alertsHandler.stop();
        }
    }

    /**
     * The tag is set only when the handler starts here. If it is still running from an earlier
     * task, it keeps that earlier task's name.
     */
    @Override
    protected void onTaskStart(Task task) throws Exception {
        // Handler de alertas: inicia, se não estiver iniciado
        super.onTaskStart(task);
        if (!alertsHandler.isStarted()) {
            alertsHandler.start();
            alertsHandler.setTag(task.getName());
        }
    }

    /**
     * putSerializable stores the combo as a Serializable, and the alerts handler saves its own
     * state into the same Bundle; restoreState reads both back.
     */
    @Override
    public void saveState(Bundle savedState) {
        super.saveState(savedState);
        savedState.putSerializable(PEDIDO_COMBO_KEY, pedidoCombo);
        alertsHandler.onSaveInstanceState(savedState);
    }

    /**
     * A Bundle without the key yields null, leaving the manager with no combo loaded.
     */
    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        pedidoCombo = (PedidoCombo) savedState.getSerializable(PEDIDO_COMBO_KEY);
        alertsHandler.onRestoreInstanceState(savedState);
    }

    /**
     * Same as the three-argument form with a null tag.
     */
    public final void removeComboItems(Pedido pedido, int codPromocao) throws Exception {
        this.removeComboItems(pedido, codPromocao, null);
    }

    /**
     * Ends in idleState whether it succeeds or fails, with cleanup on error. codPromocao is boxed
     * into CODPROMO, and pedido supplies the single-promotion setting.
     */
    public final void removeComboItems(Pedido pedido, int codPromocao, String tag) throws Exception {
        logInfo("Excluir itens do combo do pedido");

        Task.TaskBuilder taskBuilder = removeItensTask.execute(deletingState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setStatusErrorHandler(idleState);
        taskBuilder.setCleanupOnError(true);
        taskBuilder.setFinishedObject(new PrimaryLookupError(tag));
        taskBuilder.setErrorObject(new PrimaryWrappedFailure(tag, null));
        taskBuilder.setStartObject(new PrimaryMessageFailure(tag));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.putExtra("PEDIDO", pedido);
        taskBuilder.putExtra("CODPROMO", codPromocao);
        taskBuilder.setName(tag);
        taskBuilder.start();
    }

    /**
     * Null before any load finishes, after a cancel completes action 400, and after resetStatus.
     */
    public PedidoCombo getPedidoCombo() {
        return pedidoCombo;
    }

    /**
     * True when the last finished task was anything other than cancelComboTask.
     */
    public boolean isNotCancelled() {
        return this.notCancelled;
    }

}
