/*
 * Runs a product grid inside an order as a state machine of tasks: a grid is loaded into memory,
 * then its items are loaded, edited or saved through the session service, or the grid is
 * cancelled. Public methods set an operation code, fill a task builder with extras, target states
 * and outcome objects, and start the task. TaskManager then calls executeAction for each action id
 * the task configured. Each session call runs on a short worker thread while the task thread waits
 * on a shared lock, woken either by the worker after an exception or by a subscribed failure event
 * whose code matches the current operation. The grid lives in pedidoGrade, can be replaced by a
 * task's backup on error, and is kept across Bundle save and restore.
 */
package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.ItemGradeBll;
import br.com.fentanix.ionvendas.task.TaskManager;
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
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryAccessError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryAuthError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryIoError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryLookupError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryPlainError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryConfigError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryStateError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryQueryError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryRemoteError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryTaggedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryTimeoutError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedFailure;
import br.com.fentanix.ionvendas.entity.ItemDescontoEscalonado;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoGrade;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;

import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract base whose states and tasks are wired during field initialization. Each ManagerStatus
 * is built with a bit id, a name and the tasks grouped under it. Each Task lists, in order, the
 * action ids that executeAction dispatches on.
 */
public abstract class PedidoGradeManagerBase extends TaskManager {

    /**
     * Bundle key under which saveState stores the grid and restoreState reads it back, so both
     * must use the same key.
     */
    private static String PEDIDO_GRADE_KEY = "PC_MANAGER_ITEM";

    /**
     * Single slot for the exception raised by the current worker runnable. Worker threads write
     * it, and the task thread reads it after waking to decide whether to throw, stop or continue.
     * It is reset to null at the start of each load, save and edit action, and again by each
     * worker before it runs.
     */
    private final Exception[] erros = new Exception[1];
    /**
     * Holds the code of the latest failure event that matched the current operation, written by
     * notifyMainThread. The save loop ends a row early when this equals StockFailure's simple
     * name.
     */
    private final String[] acoes = new String[1];
    /**
     * Operation code for the work in progress, set by the change, load-item and save methods
     * before their task starts. It is passed to every session call, and each onEvent handler tests
     * its event against it, so only events carrying this code wake the waiting thread.
     */
    private final String[] operacoes = new String[1];
    /**
     * Monitor shared by the task thread, the worker threads and the event handlers; the
     * wait/notify handshake is described in executeAction.
     */
    private final Object lock = new Object();
    /**
     * Grid currently in memory. It is set when the grid load finishes, can be replaced by a task's
     * backup holder value on error, is cleared by resetStatus, and is persisted through the
     * Bundle.
     */
    private PedidoGrade pedidoGrade;
    /**
     * Deep copy of the print service order's scaled-discount items, taken when a grid load begins.
     * The cancel task's error handler writes it back to that order.
     */
    private List<ItemDescontoEscalonado> itensDescEscalonado;

    /**
     * Status ids are distinct bits: 1 for idle, 2, 4, 8 and 16 here, and 32 for loaded.
     */
    public ManagerStatus loadingState = new ManagerStatus(this, 0x00000002, "LOADING");
    public ManagerStatus savingState = new ManagerStatus(this, 0x00000004, "SAVING");
    public ManagerStatus cancellingState = new ManagerStatus(this, 0x00000008, "CANCELLING");
    public ManagerStatus computingState = new ManagerStatus(this, 0x00000010, "COMPUTING");

    /**
     * Builds the grid rows for the order and product (action 101). It is grouped under both the
     * idle and the loaded status.
     */
    private Task loadGradeTask = new Task(0x00000001) {

        @Override
        protected void configure() {
            addSimpleAction(101);
        }
    };
    /**
     * Saves the grid in order: register for events (103), action 201, clear grades (202), push
     * each row through the session (301), copy campaign items (203), and process the presentation
     * (204).
     */
    private Task saveItemsTask = new Task(0x00000002) {

        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(201);
            addSimpleAction(202);
            addSimpleAction(301);
            addSimpleAction(203);
            addSimpleAction(204);
        }

    };
    /**
     * Cancels the session's current item when the session is ready (401), then resets this manager
     * (400).
     */
    private Task cancelTask = new Task(0x00000004) {

        @Override
        protected void configure() {
            addSimpleAction(401);
            addSimpleAction(400);
        }
    };

    /**
     * Grouped with the grid load under idle. Its only action, 902, has no branch in executeAction.
     */
    private Task idleTask = new Task(0x00000008) {

        @Override
        protected void configure() {
            addSimpleAction(902);
        }
    };

    /**
     * Initial status returned by createInitialStatus. It groups only the grid load task and
     * idleTask.
     */
    public ManagerStatus idleState = new ManagerStatus(this, 0x00000001, "IDLE",
            loadGradeTask, idleTask);

    /**
     * Action 901 has no branch in executeAction, so for this task that method only sets up the bll
     * disposable and returns true.
     */
    private Task computeTask = new Task(0x00000010) {

        @Override
        protected void configure() {
            addSimpleAction(901);
        }
    };

    /**
     * Loads one grid row into the session: register (103), then load product, quantity, price and
     * discount (102), then persist the row (302).
     */
    private Task loadItemTask = new Task(0x00000020) {

        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(102);
            addSimpleAction(302);
        }
    };

    /**
     * Same register, apply, persist shape as loadItemTask; action 501 applies the QTDE extra as
     * the session quantity.
     */
    private Task changeQuantityTask = new Task(0x00000040) {

        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(501);
            addSimpleAction(302);
        }
    };
    /**
     * Register, apply the PRECO extra as sale price (502), persist the row.
     */
    private Task changePriceTask = new Task(0x00000080) {

        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(502);
            addSimpleAction(302);
        }
    };
    /**
     * Register, apply the DESCONTO extra (503), persist the row.
     */
    private Task changeDiscountTask = new Task(0x00000100) {

        @Override
        protected void configure() {
            addSimpleAction(103);
            addSimpleAction(503);
            addSimpleAction(302);
        }
    };

    /**
     * Status reached after a grid load, an item load or an edit. It groups every task except
     * idleTask.
     */
    public ManagerStatus loadedState = new ManagerStatus(this, 0x00000020, "LOADED",
            loadGradeTask, saveItemsTask, cancelTask,
            computeTask, loadItemTask, changeDiscountTask, changePriceTask, changeQuantityTask);

    /**
     * True after any task other than cancel finishes; false after a reset or a finished cancel.
     */
    private boolean notCancelled = false;


    public PedidoGradeManagerBase() {
        super("PedidoGradeManagerBase");
    }

    @Override
    protected void resetStatus() {
        // Action 400 calls this, so a cancel also drops the in-memory grid after the base reset.
        super.resetStatus();
        this.pedidoGrade = null;
        this.notCancelled = false;
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return this.idleState;
    }

    /**
     * Starts the discount task from computingState and returns to loadedState whether it finishes
     * or fails. The value reaches action 503 as the DESCONTO extra, and action 302 then persists
     * the ITEMGRADE extra through the bll.
     */
    public final void changeDiscount(final Pedido pedido, final ItemGrade itemGrade, final double desconto, final String tag) throws Exception {

        logDebug("Inicia processamento da alteração de desconto");
        logInfo("Alterar desconto do item de grade. Pedido: " + pedido.getNumero() + "  Produto: " + itemGrade.getCodprod() + "   TAG: " + tag);

        // Set before start so that the session call in 503 carries this code and the onEvent
        // handlers accept only events for it while the task thread waits.
        operacoes[0] = "PCM_ALTERAR_DESC_ITEM_GRADE";

        Task.TaskBuilder builder = this.changeDiscountTask.execute(this.computingState);
        builder.setStatusWhenFinished(this.loadedState);
        builder.setStatusErrorHandler(this.loadedState);
        builder.setFinishedObject(new TertiaryInputError(tag));
        builder.setErrorObject(new TertiaryWrappedFailure(tag, null));

        builder.putExtra("PEDIDO", pedido);
        builder.putExtra("ITEMGRADE", itemGrade);
        builder.putExtra("DESCONTO", desconto);
        // The tag becomes the task name, which onTaskError and onErrorHandler place in the events
        // they post.
        builder.setName(tag);

        builder.start();
    }

    /**
     * Runs when a task fails. It drops the event subscription, posts outcome events for saves and
     * item loads, puts back the grid from the task's backup when one exists, and rethrows. An
     * IonAlertsAbortedRuntimeException is rethrown as a checked IonAlertsAbortedException. An
     * IonException is rethrown as is. Any other exception is replaced by an IonException built
     * from its message and its cause.
     */
    @Override
    protected void onTaskError(Task task, Exception exception) throws Exception {


        // The check is needed because loadGradeTask and cancelTask never register, and the action
        // finally blocks may already have unregistered this manager.
        if (SessionServiceProvider.getInstance().isRegistered(this))
            SessionServiceProvider.getInstance().unregister(this);


        if (task.equals(this.saveItemsTask)) {
            // Tests the last worker exception held in erros, not the exception passed in. A save
            // stopped by an aborted alert posts the current grid together with the task name.
            if (erros[0] instanceof IonAlertsAbortedException) {
                post(new TertiaryTaggedError(task.getName(), pedidoGrade));
            }
        }

        // Both item-load and save failures post a message failure named by the task's tag.
        if (task.equals(this.loadItemTask) || task.equals(this.saveItemsTask)) {
            post(new TertiaryMessageFailure(task.getName()));
        }

        // Item loads and saves enable a backup holder, so here pedidoGrade is replaced by the
        // value the task kept before the failed run.
        if (task.hasBackupHolderValue()) {
            this.pedidoGrade = (PedidoGrade) task.getBackupHolderValue();
        }

        if (exception instanceof IonAlertsAbortedRuntimeException) {

            throw new IonAlertsAbortedException(exception.getMessage(), exception.getCause());

        } else if (exception instanceof IonException) {
            throw exception;
        } else {
            throw new IonException(exception.getMessage(), exception.getCause());
        }
    }

    /**
     * Starts the price task from computingState, back to loadedState on finish or error. The price
     * reaches action 502 as the PRECO extra, and 302 persists the row afterwards.
     */
    public final void changePrice(final Pedido pedido, final ItemGrade itemGrade, final double preco, final String tag) throws Exception {

        logDebug("Inicia processamento da alteração de preço");
        logInfo("Alterar preço do item de grade. Pedido: " + pedido.getNumero() + "  Produto: " + itemGrade.getCodprod() + "   TAG: " + tag);

        // Must be set before start so the waiting in action 502 is released only by events
        // carrying this code.
        operacoes[0] = "PCM_ALTERAR_PRECO_ITEM_GRADE";

        Task.TaskBuilder builder = this.changePriceTask.execute(this.computingState);
        builder.setStatusWhenFinished(this.loadedState);
        builder.setStatusErrorHandler(this.loadedState);
        builder.setFinishedObject(new TertiaryStateError(tag, null));
        builder.setErrorObject(new TertiaryWrappedFailure(tag, null));

        builder.putExtra("PEDIDO", pedido);
        builder.putExtra("ITEMGRADE", itemGrade);
        builder.putExtra("PRECO", preco);
        builder.setName(tag);

        builder.start();
    }

    /**
     * Error hook chosen by task. A failed save posts a timeout event unless an alert was aborted.
     * A failed cancel puts the scaled-discount snapshot back on the print service's order. A
     * failed item load posts a checked error unless an alert was aborted.
     */
    @Override
    protected void onErrorHandler(Task task, Exception exception) throws Exception {

        if (task.equals(this.saveItemsTask)) {
            if (!(exception instanceof IonAlertsAbortedException)) {
                post(new TertiaryTimeoutError(task.getName(), exception));
            }

        } else if (task.equals(this.cancelTask)) {
            // Restores the list cloned in loadDiscountGrid, so the order's scaled discounts return
            // to their state before the grid was opened.
            PrintServiceProvider.getInstance().getPedido().setItensDescEscalonado(itensDescEscalonado);
        } else if (task.equals(this.loadItemTask)) {
            if (!(exception instanceof IonAlertsAbortedException)) {
                post(new TertiaryCheckedError(task.getName(), exception));
            }
        }
    }

    /**
     * Starts the quantity task from computingState, back to loadedState on finish or error. The
     * value reaches action 501 as the QTDE extra, and the row is persisted by 302.
     */
    public final void changeQuantity(final Pedido pedido, final ItemGrade itemGrade, final double quantidade, final String tag) throws Exception {

        logDebug("Inicia processamento da alteração de quantidade");
        logInfo("Alterar quantidade do item de grade. Pedido: " + pedido.getNumero() + "  Produto: " + itemGrade.getCodprod() + "   TAG: " + tag);

        operacoes[0] = "PCM_ALTERAR_QTDE_ITEM_GRADE";

        Task.TaskBuilder builder = this.changeQuantityTask.execute(this.computingState);
        builder.setStatusWhenFinished(this.loadedState);
        builder.setStatusErrorHandler(this.loadedState);
        builder.setFinishedObject(new TertiaryConfigError(tag, null));
        builder.setErrorObject(new TertiaryWrappedFailure(tag, null));

        builder.putExtra("PEDIDO", pedido);
        builder.putExtra("ITEMGRADE", itemGrade);
        builder.putExtra("QTDE", quantidade);
        builder.setName(tag);

        builder.start();
    }

    /**
     * Runs after any task finishes. It drops the event subscription, updates notCancelled, and for
     * the grid load installs the loaded grid.
     */
    @Override
    protected void onTaskFinished(Task task) throws Exception {


        if (SessionServiceProvider.getInstance().isRegistered(this))
            SessionServiceProvider.getInstance().unregister(this);
        // Cancel yields false; loads, saves and edits yield true.
        this.notCancelled = !task.equals(this.cancelTask);

        if (task.equals(this.loadGradeTask)) {
            // Action 101 stored a newly built PedidoGrade as the holder value, so this reads that
            // grid rather than the empty one set in loadDiscountGrid. CODPROD is the product code
            // given to loadDiscountGrid, recorded as the grid's main product.
            this.pedidoGrade = (PedidoGrade) task.getHolderValue();
            this.getPedidoGrade().setCodProdPrincipal((Integer) task.getExtra("CODPROD"));
        }
    }

    /**
     * Runs actions 401 and 400 from cancellingState. It ends in idle and falls back to loaded if
     * handled as an error. No operation code is set, because neither action waits for events.
     */
    public final void cancelGrid(final String tag) throws Exception {

        logInfo("Cancelar grade de produto");

        Task.TaskBuilder builder = this.cancelTask.execute(this.cancellingState);
        builder.setStatusWhenFinished(this.idleState);
        builder.setStatusErrorHandler(this.loadedState);
        builder.setIgnoreErrors(true);
        builder.setFinishedObject(new TertiaryMessageError(tag));
        builder.setErrorObject(new TertiaryWrappedError(tag, null));
        builder.setStartObject(new TertiaryPlainError(tag));
        builder.setCleanupOnError(true);
        builder.setName(tag);

        builder.start();
    }

    /**
     * Snapshots the order's scaled discounts, then starts the grid load from loadingState. It ends
     * in loadedState, where onTaskFinished installs the built grid, and falls back to idleState on
     * error.
     */
    public final void loadDiscountGrid(final Pedido pedido, final Integer codprod, final String tag) throws Exception {

        logInfo("Carregar grade de descontos. Pedido: " + pedido.getNumero() + "  Grade: " + codprod + "   TAG: " + tag);

        // Taken before the task starts, so the copy reflects the order before any grid work;
        // onErrorHandler restores it for a failed cancel.
        itensDescEscalonado = new ObjectCloner().deepClone(PrintServiceProvider.getInstance().getPedido().getItensDescEscalonado());

        Task.TaskBuilder builder = this.loadGradeTask.execute(this.loadingState);
        builder.setStatusWhenFinished(this.loadedState);
        builder.setStatusErrorHandler(this.idleState);
        builder.setHolder(new PedidoGrade());
        builder.setFinishedObject(new TertiaryRemoteError(tag));
        builder.setStartObject(new TertiaryAuthError(tag));
        builder.setErrorObject(new TertiaryWrappedCheckedError(tag, null));
        builder.setCleanupOnError(true);
        builder.putExtra("PEDIDO", pedido);
        builder.putExtra("CODPROD", codprod);
        builder.setName(tag);

        builder.start();
    }

    /**
     * Requires a grid already loaded by loadDiscountGrid, since it reads pedidoGrade directly.
     * Before the task starts, it marks inactive the grid row matching the session's current item.
     * It then loads the given row from loadingState and returns to loadedState on finish or error.
     */
    public final void loadGridItem(final Pedido pedido, final ItemGrade itemGrade, final String tag) throws Exception {

        logDebug("Inicia processamento do carregamento do item da grade");
        logInfo("Carregar item de grade. Pedido: " + pedido.getNumero() + "  Produto: " + itemGrade.getCodprod() + "   TAG: " + tag);

        operacoes[0] = "PCM_CARREGAR_ITEM";

        // Only the first matching row is marked, because the loop stops once the flag is set. With
        // sale by package on, a row matches when both product and package codes equal the current
        // item's; with it off, the product code alone decides. Example: current item product 10
        // with package "CX" and rows (10,"UN") and (10,"CX"), package sale on: only the second row
        // becomes inactive.
        if (SessionServiceProvider.getInstance().getItemAtual() != null) {
            final int codProd = SessionServiceProvider.getInstance().getItemAtual().getProduto().getCodprod();
            final String codEmbal = SessionServiceProvider.getInstance().getItemAtual().getEmbalagem().getCodembalagem();

            boolean setarItemInativoGrade = false;
            Iterator<ItemGrade> iterGrade = this.pedidoGrade.getItensGrade().iterator();
            while (iterGrade.hasNext() && !setarItemInativoGrade) {

                ItemGrade it = iterGrade.next();
                if (it.getCodprod() == codProd) {

                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
                        if (it.getCodembalagem().equals(codEmbal))
                            setarItemInativoGrade = true;
                    } else {
                        setarItemInativoGrade = true;
                    }

                    if (setarItemInativoGrade) {
                        LogManager.debug(this.logTag, "Item " + codProd + " - Setando como inativo");
                        it.setItemAtivo(false);
                    }
                }

            }
        }

        Task.TaskBuilder builder = this.loadItemTask.execute(this.loadingState);
        builder.setStatusErrorHandler(this.loadedState);
        builder.setStatusWhenFinished(this.loadedState);
        // The live grid is the holder; with the backup enabled, onTaskError can swap pedidoGrade
        // for the backup when the load fails.
        builder.setHolder(this.pedidoGrade);
        builder.setFinishedObject(new TertiaryLookupError(tag));
        builder.setStartObject(new TertiaryIoError(tag));
        builder.setErrorObject(new TertiaryCheckedError(tag, null));

        builder.putExtra("PEDIDO", pedido);
        builder.putExtra("ITEMGRADE", itemGrade);

        builder.setBackupHolderEnabled(true);
        builder.setName(tag);

        builder.start();
    }

    /**
     * Called once per action id, in the order the task configured them. Load, save and edit
     * actions share a pattern: each session call runs on a worker thread while this thread waits
     * on lock, and the outcome is read from erros and acoes.
     */
    @Override
    protected boolean executeAction(final Task task, final TaskAction action) throws Exception {

        // Fetch-or-create keeps one bll per task run. The first action adds it as a disposable,
        // and later actions such as 302 reuse it.
        ItemGradeBll bll = task.getDisposable(ItemGradeBll.class);
        if (bll == null) {
            bll = new ItemGradeBll();
            task.addDisposable(bll);
        }

        switch (action.getActionId()) {
            case 101:

                // Builds a fresh grid from the rows findItemGrades returns for the PEDIDO and
                // CODPROD extras; onTaskFinished then reads it as the holder value.
                final PedidoGrade pcmanager = new PedidoGrade();
                pcmanager.getItensGrade().addAll(bll.findItemGrades(
                        (Pedido) task.getExtra("PEDIDO"),
                        (Integer) task.getExtra("CODPROD")));

                task.setHolderValue(pcmanager);
                break;

            // Item load runs steps 0 to 3: load product, quantity, price, discount. A step either
            // builds a runnable that runs on a worker while this thread waits, or skips with
            // passo++ and continue, which re-enters the switch at the next step. Reaching passo 4
            // marks the row active. An aborted-alert error stops the loop and leaves the row
            // inactive, and any other error is thrown.
            case 102:

                // Clearing both slots keeps an exception or event code from an earlier action from
                // being read as this run's result.
                erros[0] = null;
                acoes[0] = null;


                try {

                    LogManager.debug(this.logTag, "Obtendo o item da grade a ser carregado");
                    final ItemGrade itemGrade = (ItemGrade) task.getExtra("ITEMGRADE");

                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Iniciando processamento");

                    int passo = 0;
                    Runnable runnable;
                    // A one-element array, because the anonymous worker below may only capture an
                    // effectively final local while the runnable changes on each step.
                    final Runnable[] holderRunnable = new Runnable[1];
                    do {
                        LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Etapa " + passo);
                        // Reset on each pass, so a step with no work leaves runnable null and no
                        // worker starts.
                        runnable = holderRunnable[0] = null;

                        switch (passo) {
                            case 0:
                                runnable = holderRunnable[0] = new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Carregando Produto");
                                            SessionServiceProvider.getInstance().loadProduct(
                                                    (Pedido) task.getExtra("PEDIDO"),
                                                    itemGrade.getCodprod(),
                                                    itemGrade.getCodembalagem(),
                                                    itemGrade.getSequencia(),
                                                    operacoes[0]);

                                        } catch (Exception e1) {
                                            erros[0] = e1;
                                        }
                                    }
                                };
                                break;

                            case 1:

                                // A row without quantity leaves the session quantity as the
                                // product load set it.
                                if (itemGrade.getQuantidade() == null) {
                                    passo++; // marca proximo passo;
                                    continue;
                                }

                                runnable = holderRunnable[0] = new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar quantidade");
                                            SessionServiceProvider.getInstance().alterarQuantidadeTag(itemGrade.getQuantidade(), operacoes[0]);
                                        } catch (Exception e2) {
                                            erros[0] = e2;
                                        }

                                    }
                                };
                                break;

                            case 2:
                                // With sale by package, a new row (no sequence) with no discount
                                // gets discount 0.0 and skips the price step; step 3 may then
                                // apply that 0.0.
                                if (PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
                                    if ((itemGrade.getSequencia() == null) && (itemGrade.getDesconto() == null)) {
                                        itemGrade.setDesconto(0.0);
                                        passo++;
                                        continue;
                                    }

                                } else {
                                    // Without package sale, the price step is skipped when the row
                                    // has no price. It is also skipped when the row is new, the
                                    // session item has a fixed-price policy, and the row price is
                                    // either below table while the order refuses discounts on
                                    // fixed prices, or above table while it refuses increases.
                                    // Example: table 10.00, row price 9.00, discounts refused →
                                    // skipped.
                                    if (itemGrade.getPreco() == null ||
                                            ((itemGrade.getSequencia() == null) &&
                                                    SessionServiceProvider.getInstance().getItemAtual().isPossuiPoliticaPrecoFixo() &&
                                                    ((!PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_ACEITA_DESCONTO_PRECO_FIXO.getValue() && itemGrade.getPrecoTabela() > itemGrade.getPreco()) ||
                                                            (!PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_ACEITA_ACRESCIMO_PRECO_FIXO.getValue() && itemGrade.getPrecoTabela() < itemGrade.getPreco())))) {
                                        passo++;
                                        continue;
                                    }
                                }

                                // Read after step 0 loaded the product, so this is the session
                                // item for this row.
                                final PedidoItem itemPedido = SessionServiceProvider.getInstance().getItemAtual();

                                // The row price is replaced by the session item's informed sale
                                // price in two cases. The first is when that price differs from
                                // the row's table price and the row discount is null or zero. The
                                // second is when the row price equals its table price but the
                                // session item's table price differs from the row's. Example: row
                                // table 10, row price 10, session table 11, informed 11 → row
                                // price becomes 11.
                                if ((itemPedido.getPrecoVendaInformado() != itemGrade.getPrecoTabela() && NumberUtils2.isNullOrZero(itemGrade.getDesconto())) ||
                                        (itemGrade.getPreco() == itemGrade.getPrecoTabela() && itemPedido.getPrecoTabela() != itemGrade.getPrecoTabela()))
                                    itemGrade.setPreco(itemPedido.getPrecoVendaInformado());

                                runnable = holderRunnable[0] = new Runnable() {
                                    @Override
                                    public void run() {

                                        try {

                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar Preco de Venda");
                                            SessionServiceProvider.getInstance().alterarPreco(itemGrade.getPreco(),
                                                    false, operacoes[0]);
                                        } catch (Exception e2) {
                                            erros[0] = e2;
                                        }

                                    }
                                };

                                break;

                            case 3:

                                // The discount step runs when the row has a discount and either
                                // has no price or is flagged to use the discount, or when the row
                                // asks for the minimum or maximum price. Otherwise it is skipped
                                // and the loop reaches passo 4.
                                if ((itemGrade.getDesconto() != null &&
                                        (itemGrade.getPreco() == null ||
                                                itemGrade.isUtilizarDesconto())) ||

                                        (itemGrade.isUtilizarPrecoMinimo() ||
                                                itemGrade.isUtilizarPrecoMaximo())) {

                                    runnable = holderRunnable[0] = new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar Desconto");

                                                // Computed against the row's table price. A minimum
                                                // of 8 on a table price of 10 gives 1 - 8/10 = 0.2,
                                                // and a maximum of 12 gives 1 - 12/10 = -0.2. A
                                                // missing minimum or maximum leaves 0.0, and the
                                                // minimum flag is checked before the maximum.
                                                double desconto = 0.0D;

                                                if (itemGrade.isUtilizarPrecoMinimo()) {
                                                    Double precoMinimo = SessionServiceProvider.getInstance().getItemAtual().getApresentacao().getPrecoMinimo();

                                                    if (precoMinimo != null) {
                                                        desconto = 1 - (precoMinimo / itemGrade.getPrecoTabela());
                                                    }
                                                } else if (itemGrade.isUtilizarPrecoMaximo()) {
                                                    Double precoMaximo = SessionServiceProvider.getInstance().getItemAtual().getApresentacao().getPrecoMaximo();

                                                    if (precoMaximo != null) {
                                                        desconto = 1 - (precoMaximo / itemGrade.getPrecoTabela());
                                                    }
                                                } else {
                                                    desconto = itemGrade.getDesconto();
                                                }
                                                SessionServiceProvider.getInstance().applyDiscount(desconto, operacoes[0]);

                                            } catch (Exception e3) {
                                                erros[0] = e3;
                                            }

                                        }
                                    };
                                } else {
                                    passo++;
                                    continue;
                                }
                                break;
                        }

                        // This thread takes the lock, starts the worker, and wait() then releases
                        // it. The worker blocks on the same lock until then, so it cannot notify
                        // before this thread is waiting. It notifies only when its runnable stored
                        // an exception. Otherwise the wake-up must come from notifyMainThread,
                        // when a subscribed failure event matches operacoes[0]. wait() has no
                        // timeout.
                        synchronized (this.lock) {
                            if (runnable != null) {

                                // A thread de processamento notifica o lock apenas em caso de erro;
                                // nos demais casos a notificacao chega pelos eventos recebidos
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        synchronized (lock) {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Iniciando runnable de processamento");
                                            // Cleared right before the run, so the check below
                                            // sees only this step's exception.
                                            erros[0] = null;

                                            holderRunnable[0].run();

                                            if (erros[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                lock.notifyAll();
                                            }
                                        }
                                    }

                                }).start();

                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspendendo thread principal");
                                this.lock.wait();
                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspensao da thread principal concluida");
                            }

                            // An aborted alert ends the loop without an error and leaves the row
                            // inactive. Any other stored exception propagates out of
                            // executeAction, after the finally block unregisters.
                            if (this.erros[0] != null) {
                                if (!(this.erros[0] instanceof IonAlertsAbortedException)) {
                                    throw this.erros[0];
                                } else {
                                    break;
                                }
                            }

                            // Also reached after a skipped step 3: passo is then 4, no worker
                            // starts, and the increment to 5 passes this test.
                            if (++passo >= 4) {
                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Setando como ativo");
                                itemGrade.setItemAtivo(true);

                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Processamento do item concluido");
                                break;
                            }

                        }
                    } while (true);
                } finally {
                    // Unregisters on every exit, including a thrown error, undoing action 103's
                    // registration.
                    SessionServiceProvider.getInstance().unregister(this);
                }

                break;

            case 400:

                // Clears the grid and the cancel flag. Because this runs inside the cancel task,
                // onTaskFinished afterwards sets notCancelled to false again.
                this.resetStatus();
                break;

            case 401:

                // Cancels only when the session reports its ready state; otherwise this action
                // does nothing.
                if (SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {
                    SessionServiceProvider.getInstance().cancelItem(this.logTag);
                }
                break;

            case 103:

                // Subscribes this manager to the failure events handled by onEvent. The waiting
                // actions that follow in the same task depend on it to be woken.
                SessionServiceProvider.getInstance().register(this);
                break;

            case 302:
                // Persists the ITEMGRADE row through the bll after the preceding action changed
                // the session.
                bll.updateGrade((Pedido) task.getExtra("PEDIDO"), (ItemGrade) task.getExtra("ITEMGRADE"));
                break;

            // Save loop over every row of the holder grid. Step 0 loads the product when quantity
            // is positive and the row is marked added. It deletes the item from the session when
            // the row already has a sequence. Otherwise it does nothing, and the for loop moves to
            // the next row. Steps 1 to 3 set quantity, then discount or price, then save the
            // session item. Every stored exception, aborted alerts included, is thrown and ends
            // the save.
            case 301:

                // Cleared once for the whole grid, not per row, so an event code from one row
                // stays in acoes[0] for later rows until a newer matching event overwrites it.
                erros[0] = null;
                acoes[0] = null;

                try {

                    LogManager.debug(this.logTag, "Iniciando processamento para salvar os itens da grade");

                    for (final ItemGrade itemGrade : ((PedidoGrade) task.getHolderValue()).getItensGrade()) {

                        Runnable runnable;
                        int passo = 0;
                        final Runnable[] holderRunnable = new Runnable[1];

                        LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Iniciando processamento");

                        do {
                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Etapa " + passo);
                            runnable = holderRunnable[0] = null;

                            switch (passo) {
                                case 0:

                                    // A null quantity is treated like a non-positive one.
                                    // Only items with a positive quantity that are marked added
                                    // get loaded.
                                    if (itemGrade.getQuantidade() != null && itemGrade.getQuantidade() > 0.0 && itemGrade.isAdicionado()) {
                                        runnable = holderRunnable[0] = new Runnable() {

                                            @Override
                                            public void run() {

                                                try {
                                                    LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Carregando Produto com o código da grade informado");
                                                    SessionServiceProvider.getInstance().loadProduct(
                                                            (Pedido) task.getExtra("PEDIDO"),
                                                            itemGrade.getCodprod(),
                                                            itemGrade.getCodembalagem(),
                                                            itemGrade.getSequencia(),
                                                            operacoes[0]);

                                                } catch (Exception e1) {
                                                    erros[0] = e1;
                                                }
                                            }
                                        };
                                    } else {
                                        // A row already in the order (it has a sequence) but
                                        // without a positive quantity or not marked added is
                                        // removed from the session.
                                        if (itemGrade.getSequencia() != null) {
                                            runnable = holderRunnable[0] = new Runnable() {

                                                @Override
                                                public void run() {

                                                    try {

                                                        LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Excluir Produto");
                                                        SessionServiceProvider.getInstance().excluirItem(
                                                                itemGrade.getCodprod(),
                                                                itemGrade.getCodembalagem(),
                                                                itemGrade.getSequencia(),
                                                                Boolean.FALSE, operacoes[0],
                                                                Boolean.TRUE);

                                                    } catch (Exception e1) {
                                                        erros[0] = e1;
                                                    }

                                                }
                                            };
                                        }
                                    }

                                    break;
                                case 1:
                                    runnable = holderRunnable[0] = new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar quantidade");
                                                SessionServiceProvider.getInstance().alterarQuantidadeTag(itemGrade.getQuantidade(), operacoes[0]);

                                            } catch (Exception e2) {
                                                erros[0] = e2;
                                            }
                                        }
                                    };

                                    break;
                                case 2:
                                    runnable = holderRunnable[0] = new Runnable() {

                                        @Override
                                        public void run() {

                                            try {

                                                // The use-discount flag selects applying the row
                                                // discount; otherwise the row price is set as the
                                                // sale price.
                                                if (itemGrade.isUtilizarDesconto()) {
                                                    LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar Desconto na Venda");
                                                    SessionServiceProvider.getInstance().applyDiscount(itemGrade.getDesconto(),
                                                            operacoes[0]);
                                                } else {
                                                    LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar Preco de Venda");
                                                    SessionServiceProvider.getInstance().alterarPreco(itemGrade.getPreco(),
                                                            false, operacoes[0]);
                                                }

                                            } catch (Exception e3) {
                                                erros[0] = e3;
                                            }
                                        }
                                    };
                                    break;
                                case 3:
                                    runnable = holderRunnable[0] = new Runnable() {

                                        @Override
                                        public void run() {

                                            try {
                                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Salvando Produto");
                                                // Copies the bonus flag and marks the item as
                                                // inserted through the grid before the session saves
                                                // it.
                                                SessionServiceProvider.getInstance().getItemAtual().setBonificado(itemGrade.isBonificado());
                                                SessionServiceProvider.getInstance().getItemAtual().setInseridoViaGrade(true);
                                                SessionServiceProvider.getInstance().salvarItem(false, operacoes[0]);
                                            } catch (Exception ex) {
                                                erros[0] = ex;
                                            }
                                        }
                                    };
                                    break;
                            }

                            // A row with neither load nor delete work ends here.
                            if (runnable == null) {
                                break;
                            }

                            synchronized (this.lock) {

                                // Same lock handshake as in the item load: the worker cannot
                                // notify until wait() below releases the lock.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        synchronized (lock) {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Iniciando runnable de processamento");
                                            erros[0] = null;

                                            holderRunnable[0].run();

                                            if (erros[0] != null) {
                                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                                lock.notifyAll();
                                            }
                                        }
                                    }

                                }).start();

                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspendendo thread principal");
                                this.lock.wait();
                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspensao da thread principal concluida");

                                // Unlike the item load, an aborted alert is thrown here as well;
                                // onTaskError then posts the grid with the task name.
                                if (this.erros[0] != null) {
                                    throw this.erros[0];
                                }

                                // Advances while passo stays below 4 and acoes[0] is not
                                // StockFailure's simple name. Example: if the code stored after
                                // step 0 equals that name, the row stops with only its product
                                // loaded or deleted.
                                if (++passo < 4 && (this.acoes[0] == null || !(this.acoes[0].equals(StockFailure.class.getSimpleName())))) {
                                    continue; //proximo passo
                                }

                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Processamento do item concluido");
                                break;
                            }


                        } while (true);
                    } // for

                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                }

                break;

            case 202:

                // Runs before the per-row save loop of 301 within the same task.
                bll.clearGrades();
                break;

            case 203:

                bll.copyPedidosItemsCampanhaTemp();
                break;

            case 204:
                // Last save action, after the rows are saved and the campaign items copied.
                PrintServiceProvider.getInstance().processPresentation(null, false, null);
                break;

            // Single-step form of the handshake. It applies the QTDE extra to the session
            // quantity, swallows an aborted alert, throws any other stored exception, and always
            // unregisters.
            case 501:

                erros[0] = null;
                acoes[0] = null;

                try {

                    LogManager.debug(this.logTag, "Obtendo o item da grade a ter a quantidade alterada");
                    final ItemGrade itemGrade = (ItemGrade) task.getExtra("ITEMGRADE");

                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Iniciando processamento");

                    final Runnable[] holderRunnable = new Runnable[1];
                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Etapa 0");
                    holderRunnable[0] = null;
                    holderRunnable[0] = new Runnable() {
                        @Override
                        public void run() {

                            try {
                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar quantidade");
                                SessionServiceProvider.getInstance().alterarQuantidadeTag((Double) task.getExtra("QTDE"), operacoes[0]);
                            } catch (Exception e2) {
                                erros[0] = e2;
                            }
                        }
                    };

                    if (holderRunnable[0] != null) {
                        synchronized (this.lock) {

                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Iniciando runnable de processamento");
                                        erros[0] = null;

                                        holderRunnable[0].run();

                                        if (erros[0] != null) {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notifyAll();
                                        }
                                    }
                                }

                            }).start();

                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspendendo thread principal");
                            this.lock.wait();
                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspensao da thread principal concluida");

                            if (this.erros[0] != null) {
                                if (!(this.erros[0] instanceof IonAlertsAbortedException)) {
                                    throw this.erros[0];
                                }
                            } else {
                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Processamento do item concluido");
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                }

                break;

            // Same single-step handshake, applying the PRECO extra as the sale price.
            case 502:

                erros[0] = null;
                acoes[0] = null;

                try {

                    LogManager.debug(this.logTag, "Obtendo o item da grade a ter o preço alterado");
                    final ItemGrade itemGrade = (ItemGrade) task.getExtra("ITEMGRADE");

                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Iniciando processamento");

                    final Runnable[] holderRunnable = new Runnable[1];
                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Etapa 0");
                    holderRunnable[0] = null;
                    holderRunnable[0] = new Runnable() {
                        @Override
                        public void run() {

                            try {
                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar Preco de Venda");
                                SessionServiceProvider.getInstance().alterarPreco((Double) task.getExtra("PRECO"),
                                        false, operacoes[0]);
                            } catch (Exception e2) {
                                erros[0] = e2;
                            }
                        }
                    };

                    if (holderRunnable[0] != null) {
                        synchronized (this.lock) {

                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Iniciando runnable de processamento");
                                        erros[0] = null;

                                        holderRunnable[0].run();

                                        if (erros[0] != null) {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notifyAll();
                                        }
                                    }
                                }

                            }).start();

                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspendendo thread principal");
                            this.lock.wait();
                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspensao da thread principal concluida");

                            if (this.erros[0] != null) {
                                if (!(this.erros[0] instanceof IonAlertsAbortedException)) {
                                    throw this.erros[0];
                                }
                            } else {
                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Processamento do item concluido");
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                }

                break;

            // Same single-step handshake, applying the DESCONTO extra as the session discount.
            case 503:

                erros[0] = null;
                acoes[0] = null;

                try {

                    LogManager.debug(this.logTag, "Obtendo o item da grade a ter o desconto alterado");
                    final ItemGrade itemGrade = (ItemGrade) task.getExtra("ITEMGRADE");

                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Iniciando processamento");

                    final Runnable[] holderRunnable = new Runnable[1];
                    LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Etapa 0");
                    holderRunnable[0] = null;
                    holderRunnable[0] = new Runnable() {
                        @Override
                        public void run() {

                            try {
                                LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Alterar Desconto");
                                SessionServiceProvider.getInstance().applyDiscount((Double) task.getExtra("DESCONTO"), operacoes[0]);
                            } catch (Exception e2) {
                                erros[0] = e2;
                            }
                        }
                    };

                    if (holderRunnable[0] != null) {
                        synchronized (this.lock) {

                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    synchronized (lock) {
                                        LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Iniciando runnable de processamento");
                                        erros[0] = null;

                                        holderRunnable[0].run();

                                        if (erros[0] != null) {
                                            LogManager.debug(logTag, "Item " + itemGrade.getCodprod() + " - Notificando devido a exceção no processamento do Runnable");
                                            lock.notifyAll();
                                        }
                                    }
                                }

                            }).start();

                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspendendo thread principal");
                            this.lock.wait();
                            LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Suspensao da thread principal concluida");

                            if (this.erros[0] != null) {
                                if (!(this.erros[0] instanceof IonAlertsAbortedException)) {
                                    throw this.erros[0];
                                }
                            } else {
                                LogManager.debug(this.logTag, "Item " + itemGrade.getCodprod() + " - Processamento do item concluido");
                            }
                        }
                    }
                } finally {
                    SessionServiceProvider.getInstance().unregister(this);
                }

                break;
        }

        // Ids with no branch above, such as 201, 901 and 902, fall through the switch and also
        // return true.
        return true;
    }

    /**
     * Null before a grid load finishes and after resetStatus.
     */
    public PedidoGrade getPedidoGrade() {
        return pedidoGrade;
    }

    /**
     * The flag is the event's match against operacoes[0], so non-matching events are ignored. The
     * code is stored under the lock before notifyAll, so the waiting thread sees it in acoes[0]
     * when it resumes.
     */
    private void notifyMainThread(Boolean lock, String id) {
        if (lock) {
            synchronized (this.lock) {
                logDebug("Action Recebido: " + id);
                acoes[0] = id;

                LogManager.debug(this.logTag, "Notificando Thread principal");
                this.lock.notifyAll();
                LogManager.debug(this.logTag, "Thread principal notificada");

            }
        }
    }

    public boolean isNotCancelled() {
        return notCancelled;
    }

    /**
     * Reads the grid stored by saveState; if the Bundle has no entry under the key, pedidoGrade
     * becomes null.
     */
    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);

        this.pedidoGrade = (PedidoGrade) state.getSerializable(PEDIDO_GRADE_KEY);
    }

    /**
     * Requires a loaded grid, since it reads pedidoGrade directly. An empty grid returns at once,
     * with no operation code, state change or task. Otherwise every row is marked inactive, and
     * the save task starts from savingState on the live grid with a backup enabled. It ends in
     * idleState, or in loadedState if handled as an error.
     */
    public final void saveItems(final Pedido pedido, final String tag) throws Exception {

        LogManager.debug(this.logTag, "Inicia processamento para salvar itens da grade");
        if (this.pedidoGrade.getItensGrade().isEmpty())
            return;

        operacoes[0] = "PCM_SALVAR_ITENS";

        for (ItemGrade itemGrade : this.pedidoGrade.getItensGrade()) {
            itemGrade.setItemAtivo(false);
        }

        Task.TaskBuilder builder = this.saveItemsTask.execute(this.savingState);
        builder.setStatusWhenFinished(this.idleState);
        builder.setStatusErrorHandler(this.loadedState);
        builder.setHolder(this.pedidoGrade);
        builder.setBackupHolderEnabled(true);
        builder.setFinishedObject(new TertiaryAccessError(tag));
        builder.setStartObject(new TertiaryQueryError(tag));
        builder.setIgnoreErrors(true);
        builder.putExtra("PEDIDO", pedido);
        builder.setName(tag);

        builder.start();
    }

    @Override
    public void saveState(Bundle state) {

        super.saveState(state);

        // Stores the grid under the same key restoreState reads.
        state.putSerializable(PEDIDO_GRADE_KEY, this.pedidoGrade);
    }

    /**
     * Every handler below forwards its event's match against the current operation code and the
     * event code to notifyMainThread; this is what wakes a waiting action after a session call
     * that did not throw.
     */
    @Subscribe
    public void onEvent(final StockFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final PaymentFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final PriceRangeFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final CustomerFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final ItemFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final TaxFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final ShippingFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final QuantityFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final QuantityRangeFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final DiscountRangeFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }

    @Subscribe
    public void onEvent(final SessionFailure event) {
        notifyMainThread(event.matchesCode(operacoes[0]), event.getCode());
    }
}
