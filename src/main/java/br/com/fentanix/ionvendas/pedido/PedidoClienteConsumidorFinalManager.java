/*
 * Loads, lets the user edit and saves the final-consumer Cliente tied to the current order (the
 * PedidoID from PrintServiceProvider), using the TaskManager state machine. Each public entry
 * point starts one of four tasks with a status, and executeAction runs that task's numbered
 * actions against the task's holder value, which carries the Cliente between actions. When an
 * action queues alerts, executeAction stores the current status, switches to ALERTS_WAITING and
 * hands the alerts to the AlertsHandler; its callback then restores that status or sets
 * ALERTS_ABORT. The cliente field keeps the result across tasks and Bundle save and restore.
 */
package br.com.fentanix.ionvendas.pedido;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.ClienteService;
import br.com.fentanix.ionvendas.bll.PracaService;
import br.com.fentanix.ionvendas.bll.fieldvalidation.FieldValidationService;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.HandlerCallbacks;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryPlainError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryTaggedError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryWrappedError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryWrappedFailure;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.task.TaskManager.TaskAction;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteConsumidorFinal;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonException;

import app.query.FilterSet;

import java.io.Serializable;
import java.util.HashMap;

public class PedidoClienteConsumidorFinalManager extends TaskManager {

    /**
     * Current client for the order: set by a finished load, restored from the task holder on
     * error, cleared by resetStatus and serialized in saveState.
     */
    private Cliente cliente;
    /**
     * Lazily filled by getValidations, and eagerly by restoreState; null means not loaded yet.
     */
    private HashMap<String, FieldValidation> validations;

	// Load Task
    private final TaskManager.Task loadTask = new TaskManager.Task(2) {
        // Action 100 must run first because it puts the Cliente in the holder that action 106
        // casts and assigns a Praca to.
        @Override
        protected void configure() {
            addSimpleAction(100);
            addSimpleAction(106);
        }
    };

    // Reload Task
    private final TaskManager.Task reloadTask = new TaskManager.Task(4) {
        @Override
        protected void configure() {
            // Persists the holder (101), pushes it to PrintServiceProvider (105) and only then
            // clears the holder (104), since 105 reads the holder.
            addSimpleAction(101);

            addSimpleAction(105);
            addSimpleAction(104);
        }
    };

    // Cancel Task
    private final TaskManager.Task cancelTask = new TaskManager.Task(8) {

        @Override
        protected void configure() {
            addSimpleAction(102);
        }

    };

    // Save Task
    private final TaskManager.Task saveTask = new TaskManager.Task(16) {

        @Override
        protected void configure() {
            // The two dialog actions run before 105, so the name typed in the 10019 dialog is
            // already copied into the Cliente when it is pushed; the stored client is removed
            // (108) last.
            addSimpleAction(107);
            addSimpleAction(109);
            addSimpleAction(105);
            addSimpleAction(108);
        }

    };

    // States
    public final TaskManager.ManagerStatus  IDLE             = new TaskManager.ManagerStatus(this,     1, "IDLE",             loadTask, cancelTask, saveTask);
    /**
     * ALERTS_WAITING is set by executeAction while dialogs or errors are pending; ALERTS_ABORT is
     * set by the alerts callback when the user aborts them.
     */
    public final TaskManager.ManagerStatus  LOADING          = new TaskManager.ManagerStatus(this,     2, "LOADING");
    public final TaskManager.ManagerStatus  LOADED           = new TaskManager.ManagerStatus(this,     4, "LOADED",           reloadTask, cancelTask);
    public final TaskManager.ManagerStatus  SAVING           = new TaskManager.ManagerStatus(this,     8, "SAVING");
    public final TaskManager.ManagerStatus  CANCELLING       = new TaskManager.ManagerStatus(this,    16, "CANCELLING",       loadTask);
    public final TaskManager.ManagerStatus  ALERTS_ABORT     = new TaskManager.ManagerStatus(this,    32, "ALERTS_ABORT",     cancelTask);
    public final TaskManager.ManagerStatus  ALERTS_WAITING   = new TaskManager.ManagerStatus(this,    64, "ALERTS_WAITING");

    private AlertsHandler alertManager;

    /**
     * Builds one AlertsHandler per manager and registers it with the AlertsManager singleton, so
     * alerts raised by actions can be dispatched and reported back here.
     */
    public PedidoClienteConsumidorFinalManager() {
        super("PedidoClienteConsumidorFinalManagerBase");

        AlertsHandler.Builder alertsBuilder = new AlertsHandler.Builder();

        alertsBuilder.setHandlerId("AlertManagerID_PedidoClienteConsumidorFinalManagerBase");
        alertsBuilder.setCallbacks(new HandlerCallbacks() {
            @Override
            public void onDispatchStarted(final int taskFlag) {
            }

            // The extras map is the one built in executeAction, so COORD_STATUS holds the status
            // that was current before ALERTS_WAITING was set.
            @Override
            public void onDispatchComplete(final int taskFlag, final HashMap<String, Object> extras, final Boolean abort) {

                // Restores the status saved before the alerts were dispatched, unless they were aborted
                if (abort == false) {
                    setStatus((TaskManager.ManagerStatus) extras.get("COORD_STATUS"));
                } else {
                    setStatus(ALERTS_ABORT);
                }

            }
        });

	    alertManager = alertsBuilder.build();

	    AlertsManager.getInstance().registerHandler(alertManager);
    }

    @Override
    protected void resetStatus() {
        // Clears the cached client and validations, so the next getValidations call reads them
        // from FieldValidationService again.
        super.resetStatus();
        this.cliente = null;
        this.validations = null;
    }

    @Override
    protected TaskManager.ManagerStatus createInitialStatus() {
        return IDLE;
    }

    /**
     * Keeps whatever the failed task last held as the current client, stops the alert session,
     * then rethrows so callers see only IonException types: an abort runtime exception becomes the
     * checked IonAlertsAbortedException, an IonException passes through unchanged, and anything
     * else is wrapped with its message.
     */
    @Override
    protected void onTaskError(final TaskManager.Task task, final Exception e) throws Exception {
        super.onTaskError(task, e);

        if (task.hasHolderValue()) {
            this.cliente = (Cliente) task.getHolderValue();
        }

        if (alertManager.isStarted()) {
            alertManager.stop();
        }

	    if (e instanceof IonAlertsAbortedRuntimeException) {
		    throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
	    } else if (e instanceof IonException) {
		    throw e;
	    } else {
		    throw new IonException(e.getMessage(), e);
	    }
    }

    /**
     * Posts an error object for a failed load or cancel, but not when the user aborted the alerts,
     * because that abort is reported through ALERTS_ABORT instead.
     */
    @Override
    protected void onErrorHandler(final TaskManager.Task task, final Exception e) {

	    if (task.equals(loadTask) && !(e instanceof IonAlertsAbortedException)) {
		    post(new SecondaryWrappedError(task.getName(), e));
	    }

        if (task.equals(cancelTask) && !(e instanceof IonAlertsAbortedException)) {
            post(new SecondaryTaggedError(task.getName(), e));
        }

        if (alertManager.isStarted()) {
            alertManager.stop();
        }
    }

    /**
     * A load holding null after action 100 is turned into an error here, so LOADED is never
     * entered without a client.
     */
    @Override
    protected void onTaskFinished(final TaskManager.Task task) throws Exception {
        if (task.equals(loadTask)) {
            this.cliente = (Cliente) task.getHolderValue();
            if (cliente == null) {
            	throw new IonException("O cliente consumidor final n\u00e3o p\u00f4de ser carregado");
            }
        }

        if (alertManager.isStarted()) {
            alertManager.stop();
        }
    }
    

    /**
     * Runs one action and returns true to continue the task; it returns false when the action left
     * alerts unprocessed, after the alerts have been dispatched.
     */
    @Override
    protected boolean executeAction(final TaskManager.Task task, final TaskAction taskAction) throws Exception {

        switch (taskAction.getActionId()) {

            // Example: with no stored client for the order, a temporary Cliente is created whose
            // clientID is the PedidoID, with one Comprador contact, the session's user and
            // vendedor, home-center flag set and origin CADASTRO.
            case 100: {

	            try (ClienteService clienteService = new ClienteService()) {

		            Cliente cliente = clienteService.findCliente(PrintServiceProvider.getInstance().getPedido().getPedidoID());

		            if (cliente == null) {
			            cliente = clienteService.criarClienteTemporario();
			            cliente.setClientID(PrintServiceProvider.getInstance().getPedido().getPedidoID());
			            cliente.getContatos().add(new ClienteContato());
			            ((ClienteContato) cliente.getContatos().get(0)).setTipocontato(ClienteContato.TipoContato.Comprador);
			            cliente.setUsuario(SessionManager.getInstance().getCurrentUser());
			            cliente.setVendedor(SessionManager.getInstance().getVendedor());
			            cliente.setHomeCenter(true);
			            cliente.setTipoOrigem(Cliente.TipoOrigem.CADASTRO);
		            }

		            task.setHolderValue(cliente);
	            }
            } break;

            // Saves the holder under the current order's PedidoID.
            case 101: {

	            try (ClienteService clienteService = new ClienteService()) {
		            clienteService.saveCliente((Cliente) task.getHolderValue(), PrintServiceProvider.getInstance().getPedido().getPedidoID());
	            }

            } break;

            // Clears the holder once 105 has already pushed it.
            case 104: {
                task.setHolderValue(null);
            } break;

            // Wraps the holder in a ClienteConsumidorFinal and hands it to PrintServiceProvider.
            case 105: {
                PrintServiceProvider.getInstance().alterarClienteConsumidorFinal(new ClienteConsumidorFinal((Cliente) task.getHolderValue()), null);
            } break;

            case 106: {

	            try (PracaService pracaService = new PracaService()) {

		            FilterSet praca_filter = new FilterSet();
		            // The praça code comes from GlobalConfig; a missing praça is queued as alert
		            // 9069 rather than thrown, so it is reported by the dispatch that follows.
		            praca_filter.addFilter(PracaFilter.CODPRACA(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CODPRACA_HOME_CENTER)));
		            final Praca praca_home_center = pracaService.findPracaByFilter(praca_filter);

		            if (praca_home_center != null) {
			            ((Cliente)task.getHolderValue()).setPraca(praca_home_center);
		            } else {
			            alertManager.addError(9069, "Pra\u00e7a n\u00e3o localizada.");
		            }
	            }

            } break;

            // For an ERP-origin client, shows the delivery-note dialog once; the containsAlert
            // check stops it from being shown again when the action runs again in the same alert
            // session.
            case 107: {

	            if (((Cliente)task.getHolderValue()).getTipoOrigem() == Cliente.TipoOrigem.ERP && !alertManager.containsAlert(10018)) {
		            Extras extras = new Extras();
		            extras.putSerializable("CLIENTE", (Serializable) task.getHolderValue());
		            alertManager.showCustomDialogWith(10018, "Informe a observa\u00e7\u00e3o de entrega", extras);
	            }

            } break;

            // Deletes the stored client for the order once it has been pushed to
            // PrintServiceProvider.
            case 108: {

	            try (ClienteService clienteService = new ClienteService()) {
		            clienteService.removeCliente(PrintServiceProvider.getInstance().getPedido().getPedidoID());
	            }

            } break;

	        // For a CONSUMIDOR-origin client, the first pass shows a dialog prefilled with the
	        // current razão social; a later pass in the same alert session finds alert 10019 and
	        // copies the edited name from its extras back into the Cliente.
	        case 109: {

		        if (((Cliente)task.getHolderValue()).getTipoOrigem() == Cliente.TipoOrigem.CONSUMIDOR) {

			        if (!alertManager.containsAlert(10019)) {
				        Extras extras = new Extras();
				        extras.putSerializable("NOME_CONSUMIDOR_FINAL", ((Cliente) task.getHolderValue()).getRazaoSocial());
				        alertManager.showCustomDialogWith(10019, "Informe a nome do consumidor final", extras);
			        } else {
				        ((Cliente)task.getHolderValue()).setRazaosocial((String)alertManager.getAlert(10019).getExtras().getMap().get("NOME_CONSUMIDOR_FINAL"));
			        }

		        }

	        } break;
        }

        // The status before waiting goes into the extras so the dispatch callback can restore it
        // when the user finishes with the alerts.
        if (alertManager.hasUnprocessed()) {

            logDebug("Tratar alertas da brinde!");

            HashMap<String, Object> extras = new HashMap<>();
            extras.put("COORD_STATUS", getStatus());

            setStatus(ALERTS_WAITING);
            alertManager.dispatchWithExtras(task.getTaskFlag(), extras);
            
            return false;
        }
        
        return true;
    }

    /**
     * The alert session is started only if not already running, so a task resumed after a dialog
     * keeps its earlier alerts and containsAlert can find them.
     */
    @Override
    protected void onTaskStart(final TaskManager.Task task) throws Exception {
        super.onTaskStart(task);

        if (!alertManager.isStarted()) {
            alertManager.start();
            alertManager.setTag(task.getName());
        }
    }

    /**
     * Nothing to cancel from IDLE; otherwise the current client is the holder, errors are ignored,
     * and a failure leaves the manager in LOADED.
     */
    public final void cancel(String handlerName) throws Exception {
        if (getStatus().equals(IDLE)) {
            return;
        }

        TaskManager.Task.TaskBuilder builder = cancelTask.execute(CANCELLING);
        builder.setStatusWhenFinished(IDLE);
        builder.setStartObject(new SecondaryTaggedError(handlerName, null));
        builder.setErrorObject(new SecondaryCheckedError(handlerName, null));
        builder.setStatusErrorHandler(LOADED);
        builder.setHolder(cliente);
        builder.setBackupHolderEnabled(true);
        builder.setIgnoreErrors(true);
        builder.start();
    }

    public final void load(String handlerName) throws Exception {
        // A second load call while a load is running does nothing; if the data is already loaded,
        // only the finish object is posted again.
        if (isLoading()) return;
        
        if (isLoaded()) {
            post(new SecondaryMessageError(handlerName));
        } else {
            // A failed load returns to IDLE and cleans up; the holder starts as an empty Cliente
            // that action 100 replaces.
            TaskManager.Task.TaskBuilder builder = loadTask.execute(LOADING);
            builder.setStatusWhenFinished(LOADED);
            builder.setStatusErrorHandler(IDLE);
            builder.setHolder(new Cliente());
            builder.setFinishedObject(new SecondaryMessageError(handlerName));
            builder.setStartObject(new SecondaryPlainError(handlerName));
            builder.setCleanupOnError(true);
            builder.start();
        }
    }
    
    /**
     * Runs reloadTask from SAVING on the current client: it is saved, pushed and cleared, then the
     * manager returns to IDLE, or to LOADED on error.
     */
    public final void saveLoaded(String handlerName) throws Exception {
        TaskManager.Task.TaskBuilder builder = reloadTask.execute(SAVING);
        builder.setStatusWhenFinished(IDLE);
        builder.setStatusErrorHandler(LOADED);
        builder.setHolder(cliente);
        builder.setBackupHolderEnabled(true);
        builder.setFinishedObject(new SecondaryMessageFailure(handlerName));
        builder.setStartObject(new SecondaryInputError(handlerName));
        builder.setIgnoreErrors(true);
        builder.setErrorObject(new SecondaryWrappedFailure(handlerName, null));
        builder.start();
    }
    
    /**
     * Same as saveClienteWithMessage with a null message.
     */
    public void save(final Cliente cliente) throws Exception {
    	saveClienteWithMessage(cliente, null);
    }
    
    /**
     * The given message is passed to the start, finish and error objects; on error the manager
     * returns to LOADED with the holder backed up.
     */
    public void saveClienteWithMessage(final Cliente cliente, String message) throws Exception {
        TaskManager.Task.TaskBuilder builder = saveTask.execute(SAVING);
        builder.setStatusWhenFinished(IDLE);
        builder.setStatusErrorHandler(LOADED);
        builder.setBackupHolderEnabled(true);
        builder.setHolder(cliente);
        builder.setFinishedObject(new SecondaryMessageFailure(message));
        builder.setStartObject(new SecondaryInputError(message));
        builder.setIgnoreErrors(true);
        builder.setErrorObject(new SecondaryWrappedFailure(message, null));
        builder.start();
    }
    
    public boolean isLoaded() {
        return getStatus().equals(LOADED);
    }
    
    public boolean isLoading() {
        return getStatus().equals(LOADING);
    }

    /**
     * Loads the validation map from FieldValidationService and caches it in the validations field.
     */
    private void loadValidations() {
        try (FieldValidationService fieldValidationService = new FieldValidationService()) {
            this.validations = fieldValidationService.getValidationsByType(1);
        }
    }

    public Cliente getCliente() {
        return cliente;
    }
    
    /**
     * Reads the validations from the service only on first use or after resetStatus; later calls
     * return the cached map.
     */
    public HashMap<String, FieldValidation> getValidations() {
        if (validations == null) {
            loadValidations();
        }

        return validations;
    }
    
    /**
     * Restores the client under the same key saveState writes, and reloads validations at once
     * rather than waiting for getValidations.
     */
    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        
        this.cliente = (Cliente) state.getSerializable("clienteConsumidorFinal");

        loadValidations();
    }
    
    /**
     * Stores the current client, which may be null, so restoreState can read it back.
     */
    @Override
    public void saveState(Bundle state) {
        super.saveState(state);

        state.putSerializable("clienteConsumidorFinal", cliente);
    }
}
