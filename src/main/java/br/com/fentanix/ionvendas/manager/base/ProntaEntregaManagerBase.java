/*
 * Runs partial-return work on a shared map of invoice items through three tasks on the TaskManager
 * base. One task updates the map from a return record (action 100), one empties it (action 200),
 * and one passes the items to the service with a callback that calls the remote
 * returnPartialInvoice endpoint, then empties the map (actions 300, 200). Each run method starts
 * its task with runningState and names idleState for completion and for errors. onTaskStart gives
 * each task the current map as its holder and starts the alert handler. After any action,
 * unprocessed alerts park the manager in ALERTS_WAITING until the handler callback restores the
 * saved status or sets ALERTS_ABORT.
 */
package br.com.fentanix.ionvendas.manager.base;

import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.entity.ProntaEntregaDevolucaoParcial;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.exception.api.ApiException;
import br.com.fentanix.ionvendas.exception.api.SyncException;
import br.com.fentanix.ionvendas.exception.api.WrappedApiException;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceItem;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProntaEntregaManagerBase extends TaskManager {

    /**
     * Task with flag 1 whose only action, 100, has the service update the holder map from the
     * return record kept in the task extras.
     */
    private final Task fetchState = new Task(1) {
        @Override
        protected void configure() {
            this.addSimpleAction(100);
        }
    };
    /**
     * Task with flag 2 whose only action, 200, replaces the shared map with a new empty one.
     */
    private final Task saveState = new Task(2) {
        @Override
        protected void configure() {
            this.addSimpleAction(200);
        }
    };
    /**
     * Order matters here: action 300 reads the items through getInvoiceItems, so running 200 first
     * would send an empty list.
     */
    private final Task syncState = new Task(3) {
        @Override
        protected void configure() {
            this.addSimpleAction(300);
            this.addSimpleAction(200);
        }
    };
    /**
     * Status ids are 1, 2, 4 and 8. IDLE lists the fetch and save tasks, RUNNING lists only the
     * fetch task, and the two alert statuses list none.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", fetchState, saveState);
    public final ManagerStatus runningState = new ManagerStatus(this, 2, "RUNNING", fetchState);
    public final ManagerStatus alertsAbortState = new ManagerStatus(this, 4, "ALERTS_ABORT");
    public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 8, "ALERTS_WAITING");
    /**
     * Registered with the global AlertsManager in the constructor. Its callback is what moves the
     * manager out of ALERTS_WAITING.
     */
    private AlertsHandler alertManager;
    /**
     * Passed to each task as its holder value in onTaskStart. It is replaced wholesale by action
     * 200 and by onTaskError, never cleared in place.
     */
    private HashMap<String, InvoiceItem> invoiceItems;

    public ProntaEntregaManagerBase() {
        super("ProntaEntregaManagerBase");
        AlertsHandler.Builder builder = new AlertsHandler.Builder();
        builder.setHandlerId("AlertManagerID_ProntaEntregaDevolucaoParcialManagerBase");
        builder.setCallbacks(new HandlerCallbacks() {
            @Override
            public void onDispatchStarted(int requestCode) {
            }

            @Override
            public void onDispatchComplete(int requestCode, HashMap<String, Object> extras, Boolean abortRequested) {
                // With no abort, the status saved under COORD_STATUS in executeAction is restored,
                // for example RUNNING. An abort request sends the manager to ALERTS_ABORT instead.
                if (!abortRequested) {
                    ProntaEntregaManagerBase.this.setStatus((ManagerStatus) extras.get("COORD_STATUS"));
                } else {
                    ProntaEntregaManagerBase.this.setStatus(ProntaEntregaManagerBase.this.alertsAbortState);
                }
            }
        });
        this.alertManager = builder.build();
        // Registration happens once per instance, so every new manager adds another handler with
        // the same id.
        AlertsManager.getInstance().registerHandler(this.alertManager);
        // The map is created after the handler, so it exists before any task can start.
        this.invoiceItems = new HashMap();
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    /**
     * The return record goes into the extras under the key that action 100 reads back, so both
     * strings must stay equal. The ignore-errors flag, cleanup flag and start and error objects go
     * to the TaskManager base as given.
     */
    public void runDevolucaoParcial(ProntaEntregaDevolucaoParcial orderItem) throws Exception {
        Task.TaskBuilder builder = fetchState.execute(runningState);
        builder.setStatusErrorHandler(this.idleState);
        builder.setStatusWhenFinished(this.idleState);
        // getInvoiceItemMap returns the field itself, so the builder holds the live map rather
        // than a snapshot.
        builder.setHolder(this.getInvoiceItemMap());
        builder.putExtra("PRONTAENTREGADEVOLUCAOPARCIAL", orderItem);
        builder.setIgnoreErrors(true);
        builder.setStartObject(new SyncException());
        builder.setErrorObject(new WrappedApiException(null));
        builder.setCleanupOnError(true);
        builder.start();
    }

    /**
     * Same setup as the other run methods, but it sets no error object and no extras.
     */
    public void runSaveState() throws Exception {
        Task.TaskBuilder builder = saveState.execute(runningState);
        builder.setStatusErrorHandler(this.idleState);
        builder.setStatusWhenFinished(this.idleState);
        builder.setHolder(this.getInvoiceItemMap());
        builder.setIgnoreErrors(true);
        builder.setCleanupOnError(true);
        builder.setStartObject(new ApiException());
        builder.start();
    }

    public void runSync() throws Exception {
        Task.TaskBuilder builder = syncState.execute(runningState);
        builder.setStatusErrorHandler(this.idleState);
        builder.setStatusWhenFinished(this.idleState);
        builder.setHolder(this.getInvoiceItemMap());
        builder.setIgnoreErrors(true);
        builder.setCleanupOnError(true);
        builder.setErrorObject(new WrappedApiException(null, null));
        builder.setStartObject(new ApiException());
        builder.start();
    }

    /**
     * Builds a new ArrayList from the map values, so changing the list leaves the map untouched.
     * Order follows HashMap iteration, which is unspecified, and an empty or newly created map
     * gives an empty list.
     */
    public List<InvoiceItem> getInvoiceItems() {
        if (this.invoiceItems == null) {
            this.invoiceItems = new HashMap<>();
        }
        return new ArrayList(this.invoiceItems.values());
    }

    /**
     * Unlike getInvoiceItems this returns the live map, so callers' edits show up in the tasks
     * that share it.
     */
    public HashMap<String, InvoiceItem> getInvoiceItemMap() {
        if (this.invoiceItems == null) {
            this.invoiceItems = new HashMap<>();
        }
        return this.invoiceItems;
    }

    @Override
    protected void onTaskError(Task task, Exception ex) throws Exception {
        // Cleanup follows the base handling: the holder map is taken back as the field, then the
        // alert handler is stopped so the next onTaskStart restarts it.
        super.onTaskError(task, ex);
        if (task.hasHolderValue()) {
            this.invoiceItems = (HashMap<String, InvoiceItem>) task.getHolderValue();
        }
        if (this.alertManager.isStarted()) {
            this.alertManager.stop();
        }
        // Always ends by throwing. The aborted-alerts case is tested first, so it maps to
        // IonAlertsAbortedException even if it is also an IonRuntimeException. An
        // IonRuntimeException carrying code 5 becomes an IonException with the same message, cause
        // and code 5, and an IonException is rethrown unchanged.
        if (ex instanceof IonAlertsAbortedRuntimeException) {
            throw new IonAlertsAbortedException(ex.getMessage(), ex.getCause());
        } else if (ex instanceof IonRuntimeException) {
            throw new IonException(ex.getMessage(), ex.getCause(), ((IonRuntimeException) ex).getCode());
        } else if (ex instanceof IonException) {
            throw ex;
        } else {
            // Only exceptions of any other type are logged, then wrapped in an IonException
            // without a code.
            ErrorLogger.logException(ex);
            throw new IonException(ex.getMessage(), ex.getCause());
        }
    }

    @Override
    protected void onErrorHandler(Task task, Exception ex) throws Exception {
        super.onErrorHandler(task, ex);
    }

    @Override
    protected boolean executeAction(Task task, TaskAction action) throws Exception {
        // One service per task: the first action creates it and registers it as a disposable, and
        // later actions of the same task, such as 200 after 300, reuse it.
        ProntaEntregaService service = task.getDisposable(ProntaEntregaService.class);
        if (service == null) {
            service = new ProntaEntregaService();
            task.addDisposable(service);
        }

        // An action id other than 100, 200 or 300 does nothing here but still reaches the alert
        // check below.
        switch (action.getActionId()) {
            case 100: {
                // The holder is the map that onTaskStart put into the task, cast to a raw HashMap.
                service.updatePartialReturnItem(((HashMap) task.getHolderValue()), (ProntaEntregaDevolucaoParcial) task.getExtra("PRONTAENTREGADEVOLUCAOPARCIAL"), this.alertManager);
                break;
            }
            case 200: {
                // Assigning a new map instead of clearing the old one leaves entries in any map
                // already held by a task or a caller of getInvoiceItemMap.
                this.invoiceItems = new HashMap<>();
                break;
            }
            case 300: {
                // For each call the service makes, a fresh client is built with the token and
                // company current at that moment, and returnPartialInvoice runs on it.
                service.processPartialReturn((manifesto, model) -> {
                    RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
                    builder.token(TokenManager.getInstance().loadCurrentToken());
                    builder.company(TokenManager.getInstance().getCurrentCompany());
                    br.com.fentanix.ionvendas.api.prontaentrega.ProntaEntregaService api = builder.build().create(br.com.fentanix.ionvendas.api.prontaentrega.ProntaEntregaService.class);
                    RetrofitClient.execute(api.returnPartialInvoice(model), 0);
                }, this.getInvoiceItems(), this.alertManager);
                break;
            }
        }

        // Pending alerts: wait in ALERTS_WAITING; the alert callback restores the saved status.
        if (this.alertManager.hasUnprocessed()) {
            HashMap<String, Object> extras = new HashMap<>();
            // The status is read before the switch to ALERTS_WAITING, so the callback restores the
            // status from before the wait.
            extras.put("COORD_STATUS", this.getStatus());
            this.setStatus(ProntaEntregaManagerBase.this.alertsWaitingState);
            // The task flag is passed as the request code, for example 3 for the sync task.
            this.alertManager.dispatchWithExtras(task.getTaskFlag(), extras);
            // Returns false whenever alerts were dispatched and true otherwise.
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onTaskStart(Task task) throws Exception {
        // The alert handler is started and tagged only when it is not running, so a task that
        // starts while it is still running keeps the earlier tag.
        this.recordState(task.getName());
        if (!ProntaEntregaManagerBase.this.alertManager.isStarted()) {
            ProntaEntregaManagerBase.this.alertManager.start();
            ProntaEntregaManagerBase.this.alertManager.setTag(task.getName());
        }
        // Takes the field at start time, so a task gets whatever map the last action 200 or error
        // left in place.
        task.setHolderValue(ProntaEntregaManagerBase.this.invoiceItems);
    }

    private void recordState(String state) {
    }
}
