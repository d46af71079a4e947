/*
 * Coordinates the lifecycle of a salesperson's appointment (VendedorCompromisso): opening it for a
 * client, attaching it to an order, closing, justifying, cancelling, requesting, editing and
 * rolling it back. Each public entry point starts one of eight Task pipelines through a
 * TaskBuilder, giving it the status to run in, the status to use on finish or error where set, and
 * extras such as CODCLIENTE, PEDIDO or COMPROMISSOID. executeAction then handles each numbered
 * step, and the appointment passes between steps as the task's holder value. onTaskFinished and
 * onTaskError copy that holder into currentAppointment, the shared state that later tasks and
 * saveState read. When a task records outcome 902, onTaskFinished queues a RestAction, and after
 * closing or justifying it sweeps pending appointments whose client cannot be loaded.
 */
package br.com.fentanix.ionvendas.appointments;

import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.bll.AttendanceService;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.exception2.CauseOnlyException;
import br.com.fentanix.ionvendas.exception2.DevolucaoException;
import br.com.fentanix.ionvendas.exception2.ExtraException;
import br.com.fentanix.ionvendas.exception2.FallbackException;
import br.com.fentanix.ionvendas.exception2.MessageOnlyException;
import br.com.fentanix.ionvendas.exception2.WrappedCauseException;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.VendedorCompromissoJustificativa;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.managers.appointments.exception.IonCompromissoException;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.CompromissoRules;
import br.com.fentanix.ionvendas.util.GeoLogger;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

import app.query.FilterSet;

import lombok.SneakyThrows;

import java.util.Locale;

public class AppointmentsManager extends TaskManager {
    /**
     * Bundle keys used by saveState and restoreState; restoreState reloads the appointment only
     * when both are present.
     */
    private static String APPOINTMENT_ID_KEY = "AMANAGER_APOINTMENT_ID";
    private static String APPOINTMENT_CLIENT_KEY = "AMANAGER_APOINTMENT_CODCLI";
    /**
     * Singleton instance, volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile AppointmentsManager instance;

    /**
     * Appointment the manager is working on. It is copied from a task's holder value in
     * onTaskFinished and onTaskError, cleared by resetStatus, and saved to or restored from a
     * Bundle; attach, edit, close and rollback receive it as their initial holder.
     */
    private VendedorCompromisso currentAppointment;

    // Os ids das acoes correspondem aos cases de executeAction; 901 = roteiro ativo, 902 = acao agendada ao finalizar
    private final Task justifyActions = new Task(1) {
        // Justify pipeline: checks the route feature and the appointment's sequence, loads the
        // appointment and its client, stamps the location, runs the fence check and records the
        // reason. It may then start, link and check out an attendance, and finally saves and
        // removes the appointment.
        @Override
        protected void configure() {
            addSimpleAction(100); // valida roteiro
            addSimpleAction(104); // valida sequencia
            // Step 116 runs only when the configured period is above zero; a value of 0 skips
            // checkJustificationTime entirely.
            addConditionalAction(116,
                    () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_JUSTIFICAR_PROX_COMPROMISSO_PERIODO_TEMPO) > 0);
            addSimpleAction(103); // carrega compromisso
            addSimpleAction(118); // carrega cliente
            addSimpleAction(101); // atribui localizacao
            addSimpleAction(102); // valida cerca eletronica
            addSimpleAction(105); // justifica
            // Attendance steps: 3000 starts an attendance whenever checking is enabled, while 117
            // and 3001 also require an attendance in progress, so the appointment is linked to it
            // and then checked out.
            addConditionalAction(3000, () -> AttendanceManager.getInstance().isCheckingEnabled());
            addConditionalAction(117, () -> AttendanceManager.getInstance().isCheckingEnabled() && AttendanceManager.getInstance().isAttending());
            addConditionalAction(3001, () -> AttendanceManager.getInstance().isCheckingEnabled() && AttendanceManager.getInstance().isAttending());
            addSimpleAction(106); // salva
            addSimpleAction(115); // finaliza
            // Outcome 902 holds the name that onTaskFinished passes to createRestAction, so a
            // finished justification is queued as a JUSTIFY_APPOINTMENT rest action.
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
            putOutcomeWithFlag(902, "JUSTIFY_APPOINTMENT", true);
        }
    };
    /**
     * Open pipeline, id 2: finds the client's current appointment, stamps the location and runs
     * the fence check, which compares distances for this task only when the order-fence rules
     * apply. It records no 902 outcome, so opening queues no rest action.
     */
    private final Task openActions = new Task(2) {
        @Override
        protected void configure() {
            addSimpleAction(111); // carrega compromisso atual
            addSimpleAction(101); // atribui localizacao
            addSimpleAction(102); // valida cerca eletronica
            putOutcome(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO));
            // UPDATE_PEDIDO is true only when openAppointment received an order, so step 114
            // copies the appointment into that order; when the extra is absent, the default false
            // skips the step.
            addConditionalAction(114, () -> getExtraOrDefault("UPDATE_PEDIDO", false));
        }
    };
    /**
     * Close pipeline, id 4: links the order and saves the appointment, attaches it to the order,
     * and queues a CLOSE_APPOINTMENT rest action when finished.
     */
    private final Task closeActions = new Task(4) {
        @Override
        protected void configure() {
            // Somente um compromisso real (nao DUMMY) e vinculado ao pedido e salvo
            addConditionalAction(112, () -> {
                VendedorCompromisso appointment = AppointmentsManager.getInstance().getCurrentAppointment();
                return appointment != null && !appointment.getId().equals("DUMMY");
            });
            addConditionalAction(106, () -> {
                VendedorCompromisso appointment = AppointmentsManager.getInstance().getCurrentAppointment();
                return appointment != null && !appointment.getId().equals("DUMMY");
            });
            // Runs even for a DUMMY appointment, so the order still receives that appointment's id
            // and object.
            addSimpleAction(114); // anexa ao pedido
            addSimpleAction(115); // finaliza
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
            putOutcomeWithFlag(902, "CLOSE_APPOINTMENT", true);
        }
    };
    /**
     * Attach pipeline, id 8: copies the held appointment into the order and links it to a running
     * attendance; it records no 902 outcome, so no rest action is queued.
     */
    private final Task attachActions = new Task(8) {
        @Override
        protected void configure() {
            addSimpleAction(114); // anexa ao pedido
            addConditionalAction(117, () -> AttendanceManager.getInstance().isCheckingEnabled() && AttendanceManager.getInstance().isAttending());
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
        }
    };
    /**
     * Request pipeline, id 16: requires the route feature and permission to request, creates a new
     * appointment for the client, loads the client, checks that an attendance may start, stamps
     * the location, authorizes and saves the appointment, and then queues REQUEST_APPOINTMENT.
     */
    private final Task requestActions = new Task(16) {
        @Override
        protected void configure() {
            addSimpleAction(100); // valida roteiro
            addSimpleAction(108); // valida requisicao
            addSimpleAction(109); // cria compromisso
            addSimpleAction(118); // carrega cliente
            addSimpleAction(119); // valida inicio de atendimento
            addSimpleAction(101); // atribui localizacao
            addSimpleAction(110); // autoriza
            addSimpleAction(106); // salva
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
            putOutcomeWithFlag(902, "REQUEST_APPOINTMENT", true);
        }
    };
    /**
     * Cancel pipeline, id 32: both of its steps only log, so its effect comes from the status
     * changes that cancelAppointment sets on the builder.
     */
    private final Task cancelActions = new Task(32) {
        @Override
        protected void configure() {
            addSimpleAction(107); // cancela
            addSimpleAction(115); // finaliza
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
        }
    };
    /**
     * Edit pipeline, id 64: reloads the appointment named by the order, stamps the location and
     * copies the appointment back into the order; onTaskFinished then chooses loaded or
     * not-an-appointment status.
     */
    private final Task editActions = new Task(64) {
        @Override
        protected void configure() {
            addSimpleAction(103); // carrega compromisso
            addSimpleAction(101); // atribui localizacao
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
            addSimpleAction(114); // anexa ao pedido
        }
    };

    /**
     * Rollback pipeline, id 128: reloads the appointment, stamps the location, reopens it against
     * the order through step 113, and then saves it.
     */
    private final Task rollbackActions = new Task(128) {
        @Override
        protected void configure() {
            addSimpleAction(103); // carrega compromisso
            addSimpleAction(101); // atribui localizacao
            addSimpleAction(113); // rollback
            addSimpleAction(106); // salva
            addSimpleAction(115); // finaliza
            putOutcomeWithFlag(901, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO), true);
        }
    };


    /**
     * Each state gets a distinct power-of-two id. The three resting states (idle, loaded and
     * not-an-appointment) are built with the tasks listed after their name, while the states
     * passed to execute while a task runs are built with none.
     */
    public ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", cancelActions, openActions,
                                                            editActions, requestActions, justifyActions, rollbackActions);
    public ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING");
    public ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED", cancelActions, closeActions, justifyActions, attachActions);
    public ManagerStatus justifyingState = new ManagerStatus(this, 8, "JUSTIFYING");
    public ManagerStatus closingState = new ManagerStatus(this, 16, "CLOSING");
    public ManagerStatus requestingState = new ManagerStatus(this, 32, "REQUESTING");
    public ManagerStatus notAnAppointmentState = new ManagerStatus(this, 64, "NOT_AN_APPOINTMENT",
            cancelActions, closeActions, attachActions);
    public ManagerStatus cancelingState = new ManagerStatus(this, 128, "CANCELING");
    public ManagerStatus rollingBackState = new ManagerStatus(this, 256, "ROLLING_BACK");


    /**
     * Private so that instances come only from getInstance.
     */
    private AppointmentsManager() {
        super("AppointmentsManager");
    }

    /**
     * Builds a RestAction from the current token's customer, user, product and device ids plus the
     * selected company id, with the appointment serialized to JSON as its payload. It throws
     * IonRuntimeException when no company is selected; the pending sweep and onTaskFinished both
     * pass the result to RestSchedulerManager.save.
     */
    private RestAction createRestAction(String action, VendedorCompromisso compromisso) {
        RestAction restAction = null;
        TokenManager tokenManager = TokenManager.getInstance();
        IonToken token = tokenManager.loadCurrentToken();
        IonCompanyEntry company = tokenManager.getCurrentCompany();

        if (company == null) {
            throw new IonRuntimeException("Não foi possivel localizar a empresa atualmente selecionada.");
        }

        restAction = new RestAction(token.getCustomerID(),
                                    company.getCompanyID(),
                                    token.getUserID(),
                                    token.getProductID(),
                                    token.getDeviceID(),
                                    action,
                                    GsonHelper.getInstance().toJson(compromisso));

        return restAction;
    }

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static AppointmentsManager getInstance() {
        if (instance == null) {
            synchronized (AppointmentsManager.class) {
                if (instance == null) {
                    instance = new AppointmentsManager();
                }
            }
        }

        return instance;
    }

    @SneakyThrows
    private void autoJustifyPendingAppointments() {
        TokenManager tokenManager = TokenManager.getInstance();

        if (tokenManager.getCurrentCompany() == null) return;
        // Somente quando não estiver carregado alguma coisa
        if (!getStatus().equals(idleState)) return;

        ClienteBLL clienteBLL = null;
        AppointmentBll appointmentBll = null;

        // Both BLLs are created inside try, so finally disposes whichever one was built, even if
        // the second constructor or any loop step throws.
        try {
            clienteBLL = new ClienteBLL();
            appointmentBll = new AppointmentBll();
            int status = 0;

            // The loop repeats only after an appointment has been justified and removed, so
            // findNextAppointment returns the next pending one. It stops when none is left (status
            // stays 0) or when the client loads normally.
            do {
                VendedorCompromisso compromisso = appointmentBll.findNextAppointment(null);
                // Reset on every pass, so a failure from the previous appointment cannot keep the
                // loop running by itself.
                status = 0;
                LogManager.info(logTag, "Compromisso carregado: %s", compromisso != null ? compromisso.getId() : null);

                if (compromisso != null) {
                    try {
                        FilterSet clienteFilter = new FilterSet();
                        clienteFilter.addFilter(ClienteFilter.CODCLI(compromisso.getCodcli()));
                        // Called only to see whether loading throws; the returned client is
                        // discarded, and any exception marks the appointment with status -2.
                        clienteBLL.carregarCliente(clienteFilter, 1);
                    } catch (Exception e) {
                        status = -2;
                        LogManager.info(logTag, "Compromisso %s: Cliente %d não pode ser carregado.", compromisso.getId(), compromisso.getCodcli());
                    }

                    // Worked case: client 123 fails to load, so status is -2, the reason text
                    // becomes the not-found message, and -2 itself is passed to justifyAppointment
                    // as the reason code.
                    if (status != 0) {
                        String motivoDescricao = null;

                        if (status == -2) {
                            motivoDescricao = "Cliente não encontrado para atendimento.";
                        } else {
                            motivoDescricao = "Motivo desconhecido: " + status;
                        }

                        // A placeholder Location and a UTC completion timestamp are set before
                        // justifying, since no real position is read in this sweep.
                        compromisso.setLocation(new Location("UndefinedProvider"));
                        compromisso.setDataFinalizacao(org.joda.time.DateTime.now(org.joda.time.DateTimeZone.UTC).toString());

                        LogManager.info(logTag, "Compromisso %s: Motivo da justificativa: %s - %s", compromisso.getId(), status, motivoDescricao);
                        appointmentBll.justifyAppointment(compromisso, status, "Compromisso justificado automaticamente. Motivo: " + motivoDescricao);

                        // Same save-then-remove pair as step 106 in executeAction.
                        appointmentBll.saveAppointment(compromisso);
                        appointmentBll.removeAppointment(compromisso);

                        LogManager.info(logTag, "Compromisso %s: Agendando restSchedule...", compromisso.getId());
                        // Queued directly here rather than through outcome 902 because this sweep
                        // runs outside any task.
                        RestAction restAction = createRestAction("JUSTIFY_APPOINTMENT", compromisso);
                        RestSchedulerManager.getInstance().save(restAction);
                        LogManager.info(logTag, "Compromisso %s: RestSchedule agendado com sucesso", compromisso.getId());
                    }

                    LogManager.info(logTag, "Compromisso %s: Processamento concluido", compromisso.getId());
                }
            } while (status != 0);
        } finally {
            if (clienteBLL != null) clienteBLL.dispose();
            if (appointmentBll != null) appointmentBll.dispose();
        }
    }

    /**
     * Static guard that an appointment belongs to the given client. A null client, a null
     * appointment or the DUMMY placeholder all skip the check; otherwise mismatching client codes
     * raise IonRuntimeException naming both.
     */
    public static void validateAppointmentClient(Cliente cliente, VendedorCompromisso compromisso) {
        if (cliente == null) return;

        if (compromisso == null || compromisso.getId().equals("DUMMY")) {
            return;
        }

        if (compromisso.getCodcli() != cliente.getCodcli()) {
            throw new IonRuntimeException("O compromisso selecionado (" + compromisso.getId() + ") não pertence ao cliente selecionado (" + cliente.getCodcli() + ")");
        }
    }

    /**
     * Starts openActions in the loading state, and the status falls back to idle on error. No
     * finishing status is set, so on success onTaskFinished chooses loaded or not-an-appointment.
     * pedidoToAttach may be null, which turns off step 114.
     */
    public void openAppointment(int codcli, final Pedido pedidoToAttach) throws Exception {
        LogManager.info(logTag, "Abrindo compromisso para o cliente %s", codcli);

        Task.TaskBuilder builder = openActions.execute(loadingState);
        builder.setStatusErrorHandler(idleState);
        builder.putExtra("CODCLIENTE", codcli);
        builder.putExtra("PEDIDO", pedidoToAttach);
        builder.putExtra("UPDATE_PEDIDO", pedidoToAttach != null);
        builder.setCleanupOnError(true);
        builder.start();
    }

    /**
     * Runs attachActions in whatever status is current and stays there on both success and error,
     * seeding the task with currentAppointment as its holder. Step 114 reads the holder's id, so
     * an appointment should already be loaded.
     */
    public void attachAppointment(Pedido pedido) throws Exception {
        LogManager.info(logTag, "Anexando compromisso previamente carregado: %s ",
                currentAppointment != null ? currentAppointment.getId() : "Nenhum compromisso carregado atualmente");

        Task.TaskBuilder builder = attachActions.execute(getStatus());
        builder.setStatusWhenFinished(getStatus());
        builder.setStatusErrorHandler(getStatus());
        builder.setHolder(currentAppointment);
        builder.setBackupHolderEnabled(true);
        builder.setCleanupOnError(true);

        builder.putExtra("PEDIDO", pedido);
        builder.start();
    }

    /**
     * Ignores step errors and ends idle whether it finishes or fails; unlike most tasks it sets no
     * holder.
     */
    public void cancelAppointment() throws Exception {
        LogManager.info(logTag, "Cancelando compromisso previamente carregado: %s ",
                currentAppointment != null ? currentAppointment.getId() : "Nenhum compromisso carregado atualmente");

        Task.TaskBuilder builder = cancelActions.execute(cancelingState);
        builder.setStatusWhenFinished(idleState);
        builder.setStatusErrorHandler(idleState);
        builder.setIgnoreErrors(true);
        builder.setCleanupOnError(true);
        builder.start();
    }

    /**
     * Reads the order's appointment id and client code as extras, so pedido and its client must
     * not be null. Step 103 replaces the seeded holder with the appointment it loads.
     */
    public void editAppointment(Pedido pedido) throws Exception {
        LogManager.info(logTag, "Editando compromisso %s, cliente %s ", pedido.getCompromissoID(), pedido.getCliente().getCodcli());

        Task.TaskBuilder builder = editActions.execute(loadingState);
        builder.setStatusErrorHandler(idleState);
        builder.setHolder(currentAppointment);
        builder.setBackupHolderEnabled(true);
        builder.setCleanupOnError(true);

        builder.putExtra("COMPROMISSOID", pedido.getCompromissoID());
        builder.putExtra("CODCLIENTE", pedido.getCliente().getCodcli());
        builder.putExtra("PEDIDO", pedido);
        builder.start();
    }

    /**
     * Runs in the closing state and returns to idle either way, with step errors ignored;
     * finishing it also triggers the pending sweep in onTaskFinished.
     */
    public void closeAppointment(Pedido pedido) throws Exception {
        LogManager.info(logTag, "Fechando compromisso previamente carregado: %s ",
                currentAppointment != null ? currentAppointment.getId() : "Nenhum compromisso carregado atualmente");

        Task.TaskBuilder builder = closeActions.execute(closingState);
        builder.setStatusWhenFinished(idleState);
        builder.setStatusErrorHandler(idleState);
        builder.setHolder(currentAppointment);
        builder.setBackupHolderEnabled(true);
        builder.setCleanupOnError(true);
        builder.setIgnoreErrors(true);

        builder.putExtra("PEDIDO", pedido);
        builder.start();
    }

    public VendedorCompromisso getCurrentAppointment() {
        return currentAppointment;
    }

    /**
     * Compares against the singleton's idle state, which is this object's own field since only one
     * instance is ever created.
     */
    public boolean isIdle() {
        return getStatus().equals(getInstance().idleState);
    }

    /**
     * Unpacks a justification record into appointment id, reason code and note, so
     * getVendedorMotivoNaoCompra must return non-null.
     */
    public void justifyAppointment(VendedorCompromissoJustificativa justificativa) throws Exception {
        justifyAppointmentWithReason(justificativa.getCompromissoID(),
                justificativa.getVendedorMotivoNaoCompra().getCodigo(),
                justificativa.getObservacao());
    }

    /**
     * Runs justifyActions in the justifying state and returns to idle on finish or error, with
     * step errors ignored. The start, finish and error objects given to the builder each carry the
     * appointment id. On finish, onTaskFinished queues the justification and sweeps pending
     * appointments.
     */
    public void justifyAppointmentWithReason(String compromissoID, int codMotivo, String observacao) throws Exception {
        logInfoFormatted("Iniciando justificativa do compromisso %s", compromissoID);

        Task.TaskBuilder builder = justifyActions.execute(justifyingState);
        builder.setStatusErrorHandler(idleState);
        builder.setStatusWhenFinished(idleState);
        builder.setFinishedObject(new DevolucaoException(compromissoID));
        builder.setStartObject(new MessageOnlyException(compromissoID));
        builder.setIgnoreErrors(true);
        builder.setErrorObject(new WrappedCauseException(null, compromissoID));
        builder.setCleanupOnError(true);

        builder.putExtra("COMPROMISSOID", compromissoID);
        builder.putExtra("CODMOTIVO", codMotivo);
        builder.putExtra("OBS", observacao);
        builder.start();
    }

    /**
     * pedido may be null as far as the log is concerned, but step 113 reads its id, so a rollback
     * needs an order.
     */
    public void rollbackAppointment(String compromissoId, Pedido pedido) throws Exception {
        LogManager.info(logTag, "Rollback compromisso %s, Pedido %s ",
                compromissoId, (pedido != null ? pedido.getPedidoID() : "Nenhum pedido passado como parametro"));

        Task.TaskBuilder builder = rollbackActions.execute(rollingBackState);
        builder.setStatusWhenFinished(idleState);
        builder.setStatusErrorHandler(idleState);
        builder.setHolder(currentAppointment);
        builder.setBackupHolderEnabled(true);
        builder.setCleanupOnError(true);

        builder.putExtra("COMPROMISSOID", compromissoId);
        builder.putExtra("PEDIDO", pedido);
        builder.start();
    }

    /**
     * Starts requestActions with the client code and note. The new appointment comes from step
     * 109, not from currentAppointment, and becomes current when the task finishes.
     */
    public void requestAppointment(int codcli, String obs) throws Exception {
        logInfoFormatted("Solicitando compromisso para o cliente %s", codcli);

        Task.TaskBuilder builder = requestActions.execute(requestingState);
        builder.setStatusWhenFinished(idleState);
        builder.setStatusErrorHandler(idleState);
        builder.setFinishedObject(new FallbackException());
        builder.setStartObject(new ExtraException());
        builder.setIgnoreErrors(true);
        builder.setErrorObject(new CauseOnlyException(null));

        builder.putExtra("CODCLIENTE", codcli);
        builder.putExtra("OBS", obs);
        builder.start();
    }

    /**
     * Clears the appointment along with the inherited status, so no stale appointment survives a
     * reset.
     */
    @Override
    protected void resetStatus() {
        super.resetStatus();
        currentAppointment = null;
    }

    /**
     * A fresh manager starts in the idle state.
     */
    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    /**
     * When a failed task holds an appointment, that appointment becomes current; with no holder
     * value, currentAppointment is left as it was.
     */
    @Override
    protected void onTaskError(Task action, Exception exception) throws Exception {
        if (action.hasHolderValue()) currentAppointment = (VendedorCompromisso) action.getHolderValue();
    }

    /**
     * Rethrows the error as IonInvalidOperationException, keeping its message and cause, for six
     * of the eight pipelines; errors from justify and request are not rethrown here.
     */
    @Override
    protected void onErrorHandler(Task action, Exception exception) throws Exception {
        if (action.equals(openActions) || action.equals(cancelActions) || action.equals(closeActions) ||
            action.equals(attachActions) || action.equals(editActions) || action.equals(rollbackActions)) {
            throw new IonInvalidOperationException(exception.getMessage(), exception.getCause());
        }	}

    @Override
    protected void onTaskFinished(Task task) throws Exception {
        // The holder is copied first because every step below reads currentAppointment.
        if (task.hasHolderValue()) currentAppointment = (VendedorCompromisso)task.getHolderValue();

        // Outcome 902 is empty unless the pipeline recorded one: close, justify and request do,
        // while open, attach, cancel, edit and rollback do not.
        String attachedActionName = task.getOutcome(902, "");

        if (!TextUtils.isEmpty(attachedActionName)) {
            // Stamps the completion time in UTC just before the appointment is serialized into the
            // queued rest action.
            currentAppointment.setDataFinalizacao(org.joda.time.DateTime.now(org.joda.time.DateTimeZone.UTC).toString());
            RestAction restAction = createRestAction(attachedActionName, currentAppointment);
            RestSchedulerManager.getInstance().save(restAction);
        }

        // After open or edit, the DUMMY placeholder id means no real appointment applies, giving
        // not-an-appointment status; any other id gives loaded.
        if (task.equals(openActions) || task.equals(editActions)) {
            if (currentAppointment.getId().equals("DUMMY")) {
                setStatus(notAnAppointmentState);
            } else {
                setStatus(loadedState);
            }
        }
        // After close or justify the pending sweep runs, and it does nothing unless the status is
        // idle at that moment.
        if (task.equals(closeActions) || task.equals(justifyActions)) {
            autoJustifyPendingAppointments();
        }
    }

    /**
     * Performs one numbered step of a running task. The appointment travels between steps as the
     * task's holder value, inputs come from the builder's extras, and any thrown exception fails
     * the step. It returns true for every id, including unknown ones.
     */
    @Override
    protected boolean executeAction(Task action, TaskAction taskAction) throws Exception {
        Location location2 = null;
        VendedorCompromisso compromisso;
        // One AppointmentBll per task: the first step creates it and registers it as a disposable,
        // and later steps of the same task fetch it back. ClienteBLL and AttendanceService are
        // cached the same way below.
        AppointmentBll appointmentBll = action.getDisposable(AppointmentBll.class);

        if (appointmentBll == null) {
            appointmentBll = new AppointmentBll();
            action.addDisposable(appointmentBll);
        }

        switch (taskAction.getActionId()) {
            case 111: // carrega compromisso atual
                LogManager.info(logTag, "Carregando compromisso atual cliente %s", (Object) action.getExtra("CODCLIENTE"));
                // The holder may become null when the client has no current appointment, in which
                // case the log shows placeholder text.
                action.setHolderValue(appointmentBll.findCurrentAppointment((Integer) action.getExtra("CODCLIENTE")));
                LogManager.info(logTag, "Compromisso carregado: %s Status %s", action.getHolderValue() != null ?
                        new String[] {((VendedorCompromisso)action.getHolderValue()).getId(),
                                ((VendedorCompromisso)action.getHolderValue()).getStatus()} : new String[] {"Nenhum compromisso encontrado", "Desconhecido"});
                break;

            case 103: // carrega compromisso
                LogManager.info(logTag, "Carregando compromisso %s, cliente %s", action.getExtra("COMPROMISSOID"),
                        action.getExtra("CODCLIENTE"));
                // Loads by id and client code; COMPROMISSOID comes from the justify, edit or
                // rollback caller.
                action.setHolderValue(appointmentBll.loadAppointment((String) action.getExtra("COMPROMISSOID"), (Integer) action.getExtra("CODCLIENTE")));
                LogManager.info(logTag, "Compromisso carregado: %s", action.getHolderValue() != null ?
                        ((VendedorCompromisso)action.getHolderValue()).getId() : "Nenhum compromisso encontrado");
                break;

            case 118: // carrega cliente
                // Skipped when no appointment is held; otherwise the loaded client is stored on
                // the appointment, where steps 3000 and 119 read it.
                compromisso = (VendedorCompromisso) action.getHolderValue();

                if (compromisso != null) {
                    ClienteBLL clienteBLL = action.getDisposable(ClienteBLL.class);

                    if (clienteBLL == null) {
                        clienteBLL = new ClienteBLL();
                        action.addDisposable(clienteBLL);
                    }

                    FilterSet filterSet = new FilterSet();
                    filterSet.addFilter(ClienteFilter.CODCLI(compromisso.getCodcli()));
                    compromisso.setCliente(clienteBLL.carregarCliente(filterSet, 1));
                }
                break;

            case 109: // cria compromisso
                LogManager.info(logTag, "Criando compromisso para cliente: %s, obs: %s", action.getExtra("CODCLIENTE"), action.getExtra("OBS"));
                // The created appointment becomes the holder; requestAppointment sets no holder
                // beforehand.
                action.setHolderValue(appointmentBll.requestAppointment((Integer) action.getExtra("CODCLIENTE"), (String) action.getExtra("OBS")));
                break;

            case 110: // autoriza
                compromisso = (VendedorCompromisso)action.getHolderValue();
                LogManager.info(logTag, "Autorizando compromisso %s", compromisso.getId());
                appointmentBll.authorizeAppointment(compromisso);
                break;

            // Steps 115 and 107 only log the current appointment and touch no stored data.
            case 115: // finaliza
                LogManager.info(logTag, "Finalizando compromisso %s", currentAppointment);
                break;

            case 107: // cancela
                LogManager.info(logTag, "Cancelando compromisso %s", currentAppointment);
                break;

            case 114: // anexa ao pedido
                compromisso = (VendedorCompromisso) action.getHolderValue();
                Pedido pedido = (Pedido) action.getExtra("PEDIDO");
                LogManager.info(logTag, "Atualizando compromisso %s no pedido %s", compromisso.getId(), (pedido != null ? pedido.getPedidoID() : "Nenhum pedido informado"));

                // With no order the step only logs; otherwise both the appointment id and the
                // object are set on the order.
                if (pedido != null) {
                    pedido.setCompromissoID(compromisso.getId());
                    pedido.setCompromisso(compromisso);
                }
                break;

            case 112: // vincula pedido
                compromisso = (VendedorCompromisso)action.getHolderValue();
                pedido = (Pedido) action.getExtra("PEDIDO");
                // Requires an order, because its id is read for the log before linking.
                LogManager.info(logTag, "Fechando compromisso %s, pedido %s", compromisso.getId(), pedido.getPedidoID());
                appointmentBll.linkOrderToAppointment(compromisso, pedido);
                break;

            case 113: // rollback
                compromisso = (VendedorCompromisso)action.getHolderValue();
                pedido = (Pedido) action.getExtra("PEDIDO");
                LogManager.info(logTag, "Rollback compromisso %s, pedido %s", compromisso.getId(), pedido.getPedidoID());
                appointmentBll.reopenAppointment(compromisso, pedido);
                break;

            case 106: // salva
                compromisso = (VendedorCompromisso)action.getHolderValue();
                LogManager.info(logTag, "Salvando compromisso %s", compromisso.getId());
                // Saving is followed by removal of the same appointment, the same pair the pending
                // sweep uses.
                appointmentBll.saveAppointment(compromisso);
                appointmentBll.removeAppointment(compromisso);
                break;

            case 105: // justifica
                compromisso = (VendedorCompromisso)action.getHolderValue();
                LogManager.info(logTag, "Justificando compromisso %s. Motivo %s, Obs: %s", compromisso.getId(), action.getExtra("CODMOTIVO"),  action.getExtra("OBS"));
                // CODMOTIVO is unboxed to int, so the extra must be set;
                // justifyAppointmentWithReason always puts it.
                appointmentBll.justifyAppointment(compromisso, (Integer) action.getExtra("CODMOTIVO"), (String)action.getExtra("OBS"));
                break;

            case 108: // valida requisicao
                LogManager.info(logTag, "Validando se o sistema permite requisitar novos compromissos de atendimento");
                // Throws when requesting new appointments is not allowed; the request pipeline
                // lists this step before step 109 creates anything.
                appointmentBll.checkRequestAllowed();
                break;

            case 104: // valida sequencia
                LogManager.info(logTag, "Validando se o compromisso %s é valido para atendimento", (Object) action.getExtra("COMPROMISSOID"));
                appointmentBll.validateSequence((String) action.getExtra("COMPROMISSOID"));
                break;

            case 116: // valida intervalo desde o atendimento anterior
                LogManager.info(logTag, "Valida a quantidade de minutos que se passou para o antendimento anterior (justificativa ou pedido)", (Object) action.getExtra("COMPROMISSOID"));
                // Runs only in the justify pipeline, and only when the configured period is above
                // zero.
                appointmentBll.checkJustificationTime();
                break;

            case 101: // atribui localizacao
                // Three sources: LocationManager2 when IONV_ROTAS_2 is on, a location converted
                // from null in the test environment, and LocationTracker otherwise. A null tracked
                // location is also converted from null. With the route feature off, the
                // appointment's location is cleared instead.
                if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO)) {
                    LogManager.info(logTag, "Obtendo coordenada atual para atribuir ao compromisso %s", ((VendedorCompromisso)action.getHolderValue()).getId());
                    Location location = null;

                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                        LocationManager2.getInstance().requestLocation();
                        TrackedLocation trackedLocation = LocationManager2.getInstance().getCurrentLocation();
                        
                        location2 = Location.convertFromAndroidLocation(trackedLocation != null ? trackedLocation.toLocation() : null);
                    } else {
                        if (IonApplication.getInstance().isTestEnvironment()) {
                            location2 =  Location.convertFromAndroidLocation(null);
                        } else {
                            android.location.Location location1 = LocationTracker.getInstance().getCurrentLocation();
    
                            location = Location.convertFromAndroidLocation(location1);
    
                            location2 = location;
                        }
                    }
                    
                    LogManager.info(logTag, "Location %s definida para o compromisso %s", location2, ((VendedorCompromisso)action.getHolderValue()).getId());
                    ((VendedorCompromisso)action.getHolderValue()).setLocation(location2);
                } else {
                    logDebug("Localização para o compromisso foi ignorada, pois a utilização de roteiro está desativada");
                    ((VendedorCompromisso)action.getHolderValue()).setLocation(null);
                }
                break;

            case 102: // valida cerca eletronica
                compromisso = (VendedorCompromisso) action.getHolderValue();
                LogManager.info(logTag, "Validando location para o compromisso %s", compromisso.getId());
                // results[0] stays 0 unless distanceBetween runs, which keeps validatePassed true
                // in that case.
                float[] results = new float[1];
                float tolerance = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_TOLERANCIA);
                // The order check combines shouldCheckCoordinates, shouldIgnoreCoordinates,
                // needsFenceJustification, a negated isFinalizadoSemCerca and the order-fence
                // setting; the justification check needs only the first two plus the
                // justification-fence setting.
                boolean visitReportRequested = CompromissoRules.shouldCheckCoordinates(compromisso);
                boolean clientHasCoords = ClienteUtil.shouldIgnoreCoordinates(compromisso.getCodcli());
                boolean isOfflineCompromisso = CompromissoRules.needsFenceJustification(compromisso);
                boolean validateOrder = clientHasCoords && visitReportRequested && isOfflineCompromisso && !CompromissoRules.isFinalizadoSemCerca(compromisso)
                                                && GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_PEDIDO);

                boolean validateJustification = visitReportRequested && clientHasCoords && GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_JUSTIFICATIVA);

                boolean validatePassed = true;
                boolean validateTargetLocation = false;

                // Distance is measured only for the matching pipeline: the order rules apply to
                // openActions and the justification rules to justifyActions. A target with missing
                // or zero latitude or longitude is still stored on the appointment but skips the
                // measurement.
                if (((validateOrder && action.equals(openActions)) || (validateJustification && action.equals(justifyActions)))) {
                    Location targetLocation = appointmentBll.getLocation(compromisso.getId());

                    compromisso.setTargetLocation(targetLocation);
                    validateTargetLocation = targetLocation != null && !NumberUtils2.isNullOrZero(targetLocation.getLatitude()) &&
                            !NumberUtils2.isNullOrZero(targetLocation.getLongitude());

                    if (validateTargetLocation) {
                        android.location.Location.distanceBetween(compromisso.getTargetLocation().getLatitude(), compromisso.getTargetLocation().getLongitude(), compromisso.getLocation().getLatitude(),
                                compromisso.getLocation().getLongitude(), results);
                    }
                }

                String actionDescription = "";
                if (action.equals(openActions)) {
                    actionDescription = "OPEN_APPOINTMENT";
                    // Worked example: with tolerance 200 and a measured distance of 350, the test
                    // 350 < 200 is false, so the step fails. With no usable target,
                    // validateTargetLocation is false and the step passes. Pipelines other than
                    // open and justify keep validatePassed true.
                    validatePassed = !validateTargetLocation || results[0] < tolerance;
                } else if (action.equals(justifyActions)) {
                    actionDescription = "JUSTIFY_APPOINTMENT";
                    validatePassed = !validateTargetLocation || results[0] < tolerance;
                }

                // Before failing, the two positions are sent to GeoLogger when geolocation logging
                // is enabled; the message formats tolerance and distance after truncating both to
                // whole units.
                if (!validatePassed) {
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS_GEOLOCALIZACAO)) {
                        GeoLogger.getInstance().logSystemLocations("AppointmentsManager",
                                compromisso.getCodcli(),
                                IonApplication.getInstance().getApplicationContext(),
                                actionDescription,
                                compromisso.getTargetLocation(), compromisso.getLocation());
                    }

                    throw new IonCompromissoException(String.format(Locale.getDefault(),
                            "A cerca eletrônica para essa operação não pode ser validada. Você está a mais de %s de seu cliente. Distância atual: %s",
                            UnitFormatter.formatDistance((long) tolerance), UnitFormatter.formatDistance((long)results[0])));
                }

                break;

            case 100: // valida roteiro
                LogManager.info(logTag, "Validando se o processo de roteiro de visitas esta ativo");

                // Throws when the route feature is off, so justify and request stop at their first
                // step.
                if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO)) {
                    throw new IonInvalidOperationException("O sistema de roteiro de visitas não está ativo");
                }
                break;

            case 3000: // inicia atendimento
                AttendanceService attendanceService = action.getDisposable(AttendanceService.class);
                if (attendanceService == null) {
                    attendanceService = new AttendanceService();
                    action.addDisposable(attendanceService);
                }

                // The third argument is false only when both the justification-fence setting and
                // shouldCheckCoordinates are true; otherwise it is true.
                boolean visitReport = CompromissoRules.shouldCheckCoordinates((VendedorCompromisso) action.getHolderValue());
                boolean requestVisitReport = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_JUSTIFICATIVA);
                attendanceService.startAttendance(((VendedorCompromisso) action.getHolderValue()).getCliente(), null,
                        !requestVisitReport || !visitReport);
                break;
            case 3001: // checkout do atendimento
                // Checks out with argument 1 after step 117 has linked the appointment, which the
                // justify pipeline lists before 3001.
                AttendanceManager.getInstance().checkOut(1);
                break;
            case 117: // vincula atendimento
                compromisso = (VendedorCompromisso) action.getHolderValue();

                String appointmentId = compromisso.getId();

                // inRoute is false only for origin USR, so getOrigem must be non-null; the
                // attendance also receives the appointment id and its order id.
                AttendanceManager.getInstance().getAttendance().setInRoute(!compromisso.getOrigem().equals("USR"));
                AttendanceManager.getInstance().getAttendance().setAppointmentId(appointmentId);
                AttendanceManager.getInstance().getAttendance().setOrderId(compromisso.getPedidoID());
                break;

            case 119: // valida inicio de atendimento
                AttendanceService attendanceService2 = action.getDisposable(AttendanceService.class);
                if (attendanceService2 == null) {
                    attendanceService2 = new AttendanceService();
                    action.addDisposable(attendanceService2);
                }
                // Checks that an attendance may start for the appointment's client, which step 118
                // loaded earlier in the request pipeline.
                attendanceService2.canStartAttendance(((VendedorCompromisso) action.getHolderValue()).getCliente(), null);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // The base state is restored first; the appointment is reloaded only if both keys exist.
        super.restoreState(bundle);

        if (bundle != null && bundle.containsKey(APPOINTMENT_ID_KEY) && bundle.containsKey(APPOINTMENT_CLIENT_KEY)) {
            String VendedorCompromisso = bundle.getString(APPOINTMENT_ID_KEY);
            int codCli = bundle.getInt(APPOINTMENT_CLIENT_KEY);

            // try-with-resources closes the BLL; if loading throws IonCompromissoException,
            // currentAppointment keeps whatever value it had.
            try (AppointmentBll appointmentBll = new AppointmentBll()) {
                currentAppointment = appointmentBll.loadAppointment(VendedorCompromisso, codCli);
            } catch (IonCompromissoException e) {
                // Empty block
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);

        // Nothing is written when there is no appointment, so restoreState then leaves
        // currentAppointment unchanged.
        if (currentAppointment != null) {
            bundle.putString(APPOINTMENT_ID_KEY, currentAppointment.getId());
            bundle.putInt(APPOINTMENT_CLIENT_KEY, currentAppointment.getCodcli());
        }
    }
}
