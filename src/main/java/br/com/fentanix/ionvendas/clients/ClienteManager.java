package br.com.fentanix.ionvendas.clients;

import android.os.Build;
import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.fieldvalidation.FieldValidationService;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.cliente.event.ClienteCloseEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCreateReadyEvent;
import br.com.fentanix.ionvendas.managers.clients.events.ClienteCreateStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCancelledEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSyncStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteLoadFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteLoadStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteReloadStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveRequestedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteStickyErrorEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteStickyFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteUpdateStartedEvent;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

import java.util.HashMap;

/**
 * Componente responsável por gerenciar o carregamento c salvamento do cliente
 * O estado atual de Cliente
 * Sua validação c controle de completude
 *
 * Este componente possui a seguinte máquina de estados
 * Inicado em IDLE
 * No estado idle permite as tasks de Carregar / Criar
 *
 * A task LOAD carrega o objeto e leva para o status LOADED
 * Se ocorrer um erro durante esta task volta para IDLE
 *
 * A task CREATE cria o objeto e também leva para LOADED
 * Se ocorrer um erro durante esta task volta para IDLE
 *
 * A task CANCEL define o estado para IDLE
 * A task SAVE define o estado para IDLE e em caso de erro mantém o status LOADED
 */
public class ClienteManager extends TaskManager {
    private static ClienteManager _instance;

    private Cliente cliente;
    private HashMap<String, FieldValidation> validations;

    /**
     * Task ids 1, 2, 4, 8, 16, 32 and the state ids are powers of two, consistent with use as bit
     * flags; keep new ids the same way.
     */
    private final Task createAction = new Task(1) {
        @Override
        protected void configure() {
            // The GPS check runs before creation so a new record is never started when coordinates
            // are required and GPS is off.
            addSimpleAction(107); // verifica GPS
            addSimpleAction(101); // cria novo cadastro
        }
    };

    private final Task loadAction = new Task(2) {
        @Override
        protected void configure() {
            // The edit check runs before loading so a client that cannot be edited is never placed
            // in the holder.
            addSimpleAction(108); // verifica se pode editar
            addSimpleAction(102); // busca cliente salvo
        }
    };

    private final Task saveAction = new Task(4) {
        @Override
        protected void configure() {
            // Order is validate, set coordinates, process documents, persist: coordinates are
            // taken only after validation passes, and both precede the write.
            addSimpleAction(106); // valida campos
            addSimpleAction(109); // define coordenadas
            addSimpleAction(110); // processa documentos
            addSimpleAction(103); // salva cadastro
        }
    };

    private final Task pendingAction = new Task(8) {
        @Override
        protected void configure() {
            addSimpleAction(105);
        }
    };

    private final Task cancelAction = new Task(16) {
        @Override
        protected void configure() {
            addSimpleAction(104); // remove o cliente
        }
    };

    private final Task gpsCheckAction = new Task(32) {
        @Override
        protected void configure() {
            addSimpleAction(107); // verifica GPS
        }
    };

    /**
     * Each state lists the tasks it allows; only IDLE permits create and load, and only LOADED
     * permits cancel, delete, save and GPS refresh.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", createAction, loadAction);
    public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");
    public final ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED", pendingAction, cancelAction, saveAction, gpsCheckAction);
    public final ManagerStatus savingState = new ManagerStatus(this, 8, "SAVING");
    public final ManagerStatus cancellingState = new ManagerStatus(this, 16, "CANCELLING");
    public final ManagerStatus deletingState = new ManagerStatus(this, 32, "DELETING");

    private ClienteManager() {
        super("ClientesManager");
    }

    /**
     * Obtém a instância global de tipo único deste componente
     * Deve SEMPRE ser uma classe do tipo Singleton
     * @return instância de tipo único de ClienteManager
     */
    public static ClienteManager getInstance() {
        // Same unsynchronized check as the other singleton: concurrent first calls can create two
        // managers.
        if (_instance == null) {
            synchronized (ClienteManager.class) {
                _instance = new ClienteManager();
            }
        }

        return _instance;
    }

    private void loadValidations() {
        FieldValidationService service = new FieldValidationService();
        validations = service.getValidationsByType(1);
        service.dispose();
    }

    /**
     * Inicia a tarefa de cancelamento do cliente atual
     * Usa o estado CANCELLING para a ação
     * O status de retorno é IDLE
     * Se houver um erro o status ErrorHandler é LOADED
     *
     * @param action
     * @throws Exception
     */
    public final void cancel(String action) throws Exception {
        // Cancel runs pendingAction (action 105), not cancelAction; cancelAction is what delete
        // uses.
        Task.TaskBuilder taskBuilder = pendingAction.execute(cancellingState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setHolder(cliente);
        // Backup of the holder lets an error return to LOADED with the client as it was before the
        // task.
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setFinishedObject(new ClienteCloseEvent(action));
        taskBuilder.setStartObject(new ClienteLoadStartedEvent(action));
        // Ignored errors plus the LOADED error state keep the user on the loaded client if
        // cancelling fails.
        taskBuilder.setIgnoreErrors(true);
        taskBuilder.setErrorObject(new ClienteStickyErrorEvent(action, null));
        taskBuilder.start();
    }

    /**
     * Inicia a tarefa de carregamento dos dados do cliente baseado no código
     * Usa o estado LOADING para a ação
     * O status de retorno é LOADED
     * Se ocorrer outro status ou houver um erro o status ErrorHandler é chamado
     * o status ErrorHandler é IDLE (limpa o objeto se houver)
     *
     * @param action
     * @throws Exception
     */
    public final void load(String action, Integer codcli, String clientId) throws Exception {
        Task.TaskBuilder taskBuilder = loadAction.execute(loadingState);
        taskBuilder.setStatusWhenFinished(loadedState);
        taskBuilder.setStatusErrorHandler(idleState);
        // A fresh Cliente is the holder; the loaded one only becomes current in onTaskFinished, so
        // a failed load does not replace it.
        taskBuilder.setHolder(new Cliente());
        taskBuilder.setFinishedObject(new ClienteUpdateStartedEvent(action));
        taskBuilder.setStartObject(new ClienteReloadStartedEvent(action));
        // These extras are read by actions 102 and 108; the key strings must match exactly.
        taskBuilder.putExtra("CODCLIENTE", codcli);
        taskBuilder.putExtra("CLIENTEID", clientId);
        taskBuilder.setErrorObject(new ClienteLoadFailedEvent(action, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.start();
    }

    /**
     * Inicia a tarefa de criação de um novo cadastro
     * Usa o estado LOADING para a ação
     * O status de retorno é LOADED
     * Se ocorrer outro status ou houver um erro o status ErrorHandler é chamado
     * o status ErrorHandler é IDLE (limpa o objeto se houver)
     *
     * @param action
     * @param reset
     * @throws Exception
     */
    public final void create(String action, boolean reset) throws Exception {
        // Reset clears the current client and cached validations before starting, so creation
        // begins from a blank state.
        if (reset) {
            resetStatus();
        }

        Cliente novoCli = new Cliente();
        // New records start as TEMPORARIO.
        novoCli.setStatus(Cliente.StatusCliente.TEMPORARIO);

        Task.TaskBuilder taskBuilder = createAction.execute(loadingState);
        taskBuilder.setStatusWhenFinished(loadedState);
        taskBuilder.setStatusErrorHandler(idleState);
        taskBuilder.setName(action);
        taskBuilder.setHolder(novoCli);
        taskBuilder.setFinishedObject(new ClienteCreateReadyEvent(action));
        taskBuilder.setStartObject(new ClienteCreateStartedEvent(action));
        taskBuilder.setErrorObject(new ClienteFailedEvent(action, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.start();
    }

    /**
     * Inicia a tarefa de remoção dos dados do cliente
     * Objeto original de persistencia.
     * Usa o estado DELETING para a ação
     * O status de retorno é IDLE
     * Se ocorrer outro status ou houver um erro o status ErrorHandler é chamado
     * o status ErrorHandler é LOADED (não limpa o objeto já que poderá tentar novamente)
     *
     * @param action
     * @throws Exception
     */
    public final void delete(String action) throws Exception {
        Task.TaskBuilder taskBuilder = cancelAction.execute(deletingState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setIgnoreErrors(true);
        taskBuilder.setHolder(cliente);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setFinishedObject(new ClienteCancelledEvent(action));
        taskBuilder.setStartObject(new ClienteSyncStartedEvent(action));
        taskBuilder.setErrorObject(new ClienteStickyFailedEvent(action, null));
        taskBuilder.start();
    }

    public Cliente getCliente() {
        return cliente;
    }

    /**
     * Sem cliente pendente no aparelho para recuperar num novo cadastro (o que a criação recupera).
     */
    public boolean hasNoPendingCliente() {
        try (ClienteBLL clienteBLL = new ClienteBLL()) {
            return clienteBLL.getClienteAtual() == null;
        }
    }

    public HashMap<String, FieldValidation> getValidations() {
        // Validations load lazily on first use and after resetStatus or restoreState.
        if (validations == null) {
            loadValidations();
        }

        return validations;
    }

    public boolean isIdle() {
        // Compares with the singleton's idle state, so it is correct only on the single instance.
        return getStatus().equals(getInstance().idleState);
    }

    /**
     * Inicia a tarefa de verificação do GPS para o cliente atual
     * Usa o estado LOADING para a ação
     * O status de retorno é LOADED
     * Se ocorrer outro status ou houver um erro o status ErrorHandler é chamado
     * o status ErrorHandler é IDLE (limpa o objeto se houver)
     *
     * @param action
     * @throws Exception
     */
    public final void refresh(String action) throws Exception {
        // No holder is set here, unlike create and load.
        Task.TaskBuilder taskBuilder = gpsCheckAction.execute(loadingState);
        taskBuilder.setStatusWhenFinished(loadedState);
        taskBuilder.setStatusErrorHandler(idleState);
        taskBuilder.setFinishedObject(new ClienteCreateReadyEvent(action));
        taskBuilder.setStartObject(new ClienteCreateStartedEvent(action));
        taskBuilder.setErrorObject(new ClienteFailedEvent(action, null));
        taskBuilder.setCleanupOnError(true);
        taskBuilder.start();
    }

    /**
     * Inicia a tarefa de persistência do cliente atual no banco
     * Usa o estado SAVING para a ação
     * O status de retorno é IDLE
     * Se ocorrer outro status ou houver um erro o status ErrorHandler é chamado
     * o status ErrorHandler é LOADED (não limpa o objeto já que poderá tentar novamente)
     *
     * @param action
     * @throws Exception
     */
    public final void save(String action, ClienteSaveOptions options) throws Exception {
        Task.TaskBuilder taskBuilder = saveAction.execute(savingState);
        taskBuilder.setStatusWhenFinished(idleState);
        taskBuilder.setStatusErrorHandler(loadedState);
        taskBuilder.setHolder(cliente);
        taskBuilder.setBackupHolderEnabled(true);
        taskBuilder.setFinishedObject(new ClienteSavedEvent(action));
        taskBuilder.setStartObject(new ClienteSaveRequestedEvent(action));
        taskBuilder.setIgnoreErrors(true);
        // Read back by action 103; the key must match.
        taskBuilder.putExtra("CLIENTESAVEOPTIONS", options);
        taskBuilder.setErrorObject(new ClienteSaveFailedEvent(action, null));
        taskBuilder.start();
    }

    @Override
    protected void resetStatus() {
        super.resetStatus();
        // Clearing the client and validations keeps a reset manager from exposing the previous
        // record.
        cliente = null;
        validations = null;
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    @Override
    protected void onTaskError(Task task, Exception e) throws Exception {
        // On error the holder, when present, becomes the current client so a later save retries
        // with the same data.
        super.onTaskError(task, e);

        if (task.hasHolderValue()) {
            cliente = (Cliente) task.getHolderValue();
        }
    }

    @Override
    protected void onTaskFinished(Task task) throws Exception {
        // Create and load set the current client only when they finish; a null result is turned
        // into an error instead of leaving LOADED with no client.
        if (task.equals(createAction)) {
            cliente = (Cliente) task.getHolderValue();

            if (cliente == null) {
                throw new IonException("Um novo cadastro de cliente não pôde ser criado."); //TODO: i18n
            }
        } else if (task.equals(loadAction)) {
            cliente = (Cliente) task.getHolderValue();

            if (cliente == null) {
                throw new IonException("O cliente não pôde ser carregado"); //TODO: i18n
            }
        }
    }

    @Override
    protected boolean executeAction(Task task, TaskAction action) throws Exception {
        // One BLL per task, registered as a disposable so the task releases it; later actions in
        // the same task reuse it.
        ClienteBLL clienteBLL = task.getDisposable(ClienteBLL.class);

        if (clienteBLL == null) {
            clienteBLL = new ClienteBLL();
            task.addDisposable(clienteBLL);
        }

        switch (action.getActionId()) {
            case 101: // cria novo cadastro
                // For create, the holder is replaced by a new temporary client (its id, number and
                // empty lists), not by the TEMPORARIO object built in create.
                task.setHolderValue(clienteBLL.criarClienteTemporario());

                if (task.getHolderValue() != null) {
                    ((Cliente) task.getHolderValue()).setUsuario(SessionManager.getInstance().getCurrentUser());
                    ((Cliente) task.getHolderValue()).setVendedor(SessionManager.getInstance().getVendedor());
                }
                break;

            case 102: // busca cliente salvo
                task.setHolderValue(clienteBLL.obterCliente((Integer) task.getExtra("CODCLIENTE"), (String) task.getExtra("CLIENTEID")));

                if (task.getHolderValue() != null) {
                    ((Cliente) task.getHolderValue()).setUsuario(SessionManager.getInstance().getCurrentUser());
                    ((Cliente) task.getHolderValue()).setVendedor(SessionManager.getInstance().getVendedor());
                }
                break;

            case 108: // verifica se pode editar
                clienteBLL.verificarEnvio((String) task.getExtra("CLIENTEID"));
                break;

            case 103: // salva cadastro
                clienteBLL.enviarCliente((Cliente) task.getHolderValue(), (ClienteSaveOptions) task.getExtra("CLIENTESAVEOPTIONS"));
                break;

            case 104: // remove o cliente
                clienteBLL.removerCliente((Cliente) task.getHolderValue());
                break;

            case 106: // valida campos
                clienteBLL.validarCliente((Cliente) task.getHolderValue(), getValidations());
                break;

            case 107: // verifica GPS
                // GPS is required only when the config flag is on; with the flag off, saving works
                // without GPS.
                if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_CADASTRO_CLIENTE) && !LocationManager2.getInstance().isGpsEnabled()) {
                    throw new IonException(IonApplication.getInstance().getString(R.string.habilitar_gps_erro));
                }
                break;

            case 109: // define coordenadas
                LogManager.info("ClientesManager", "Obtendo coordenada atual para atribuir ao cliente %s", ((Cliente) task.getHolderValue()).getClientID());

                boolean rotasHabilitadas = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2);
                Location location = null;

                // The IONV_ROTAS_2 flag picks the newer tracker; otherwise the older
                // LocationTracker is used, or a null location in the test environment.
                if (rotasHabilitadas) {
                    TrackedLocation trackedLocation = LocationManager2.getInstance().getCurrentLocation();
                    // A missing tracked location is passed as null rather than skipped, so the
                    // client still gets whatever convertFromAndroidLocation returns for null.
                    location = Location.convertFromAndroidLocation(trackedLocation != null ? trackedLocation.toLocation() : null);
                } else {
                    if (IonApplication.getInstance().isTestEnvironment()) {
                        location = Location.convertFromAndroidLocation(null);
                    } else {
                        android.location.Location rotasAntigasLocation = LocationTracker.getInstance().getCurrentLocation();
                        location = Location.convertFromAndroidLocation(rotasAntigasLocation);
                    }
                }

                LogManager.info("ClientesManager", "Location %s definida para o cliente %s", location, ((Cliente) task.getHolderValue()).getClientID());
                ((Cliente) task.getHolderValue()).setLocation(location);
                break;

            case 110: // processa documentos
                // Documents are processed only on Lollipop or newer; older devices save without
                // this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    clienteBLL.processarDocumentos((Cliente) task.getHolderValue());
                }

                break;
        }

        // Always true, including for unknown action ids such as 105, which have no case here.
        return true;
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        // Validations are reloaded at once instead of lazily, after the restored client is in
        // place.
        cliente = (Cliente) savedState.getSerializable("cliente");
        loadValidations();
    }

    @Override
    public void saveState(Bundle output) {
        super.saveState(output);
        output.putSerializable("cliente", cliente);
    }
}
