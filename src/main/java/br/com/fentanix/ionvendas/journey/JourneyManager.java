/*
 * Runs the work-day clock-in and clock-out flow on top of TaskManager, using three statuses: idle,
 * working and registering. startJourneyWith runs the idle task's actions through executeAction
 * against a new JornadaTrabalho holder. When that task finishes, onTaskFinished stamps the session
 * ids on the journey, queues a REST post and a tracker event, stores it in preferences and in the
 * local service, and shows the ongoing notification. finishJourneyWith runs the working task
 * against the current journey, which gains its exit punch and is then posted, stored and cleared.
 * The token and companyEntry fields are filled by ACTION_LOAD_CONTEXT and shared by the REST
 * helpers.
 */
package br.com.fentanix.ionvendas.journey;

import androidx.core.app.NotificationCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PontoEletronicoService;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.core.tracking.JsonBuilder;
import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaBaseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaCauseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaIssueException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaMessageException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaSimpleException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaWrappedException;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceNotifications;
import br.com.fentanix.ionvendas.managers.ponto_eletronico.broadcast.LembreteRetornoIntervaloReceiver;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import java.util.Date;
import java.util.UUID;

public class JourneyManager extends TaskManager {

	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static JourneyManager instance;
	/**
	 * The open journey, or null when none is open. It is mirrored in preferences under
	 * "jornada_atual" by saveJourney, so a change that must survive a restart has to be followed
	 * by saveJourney.
	 */
	private JornadaTrabalho journey;
	
	/**
	 * Filled by loadSession. While the token or company is null, sendRestAction skips silently.
	 */
	private IonToken token;
	private IonCompanyEntry companyEntry;
	
	/**
	 * Actions are added in the order the entry flow needs: session first, then the feature and GPS
	 * checks, then a location refresh so the entry punch is built from current location data.
	 */
	private final Task idleStep = new Task(STEP_IDLE) {
		
		@Override
		protected void configure() {
			addSimpleAction(ACTION_LOAD_CONTEXT);
			addSimpleAction(ACTION_VALIDATE_FEATURE);
			addSimpleAction(ACTION_VALIDATE_GPS);
			addSimpleAction(ACTION_LOAD_LOCATION);
			
			addSimpleAction(ACTION_GENERATE_PONTO_ENTRADA);
		}
	};
	
	/**
	 * The exit flow requires a recorded entry punch and skips the feature check. It closes an
	 * attendance only when AttendanceManager reports one in progress, and it does this before the
	 * exit punch is created.
	 */
	private final Task workingStep = new Task(STEP_WORKING) {
		
		@Override
		protected void configure() {
			addSimpleAction(ACTION_LOAD_CONTEXT);
			addSimpleAction(ACTION_VALIDATE_GPS);
			addSimpleAction(ACTION_VALIDATE_PONTO_ENTRADA);
			addSimpleAction(ACTION_LOAD_LOCATION);
			addConditionalAction(ACTION_FINISH_ATTENDANCE, new TaskAction.ActionValidator() {
				@Override
				public boolean validate() {
					return AttendanceManager.getInstance().isAttending();
				}
			});
			addSimpleAction(ACTION_GENERATE_PONTO_SAIDA);
		}
	};

	/**
	 * registeringState has no task of its own. It is the status passed to execute while either
	 * task runs, and idleState or workingState is set as the finish status and the error status.
	 */
	public final ManagerStatus idleState = new ManagerStatus(this, STATUS_IDLE, "IDLE", idleStep);
	public final ManagerStatus workingState = new ManagerStatus(this, STATUS_WORKING, "WORKING", workingStep);
	public final ManagerStatus registeringState = new ManagerStatus(this, STATUS_REGISTERING, "REGISTERING");

	/**
	 * These ids are matched in the switch in executeAction. An id with no case there falls to
	 * default and still returns true.
	 */
	private static final int ACTION_LOAD_CONTEXT = 104;
	private static final int ACTION_VALIDATE_FEATURE = 99;
	private static final int ACTION_VALIDATE_GPS = 103;
	private static final int ACTION_LOAD_LOCATION = 100;
	private static final int ACTION_FINISH_ATTENDANCE = 101;
	private static final int ACTION_GENERATE_PONTO_ENTRADA = 200;
	private static final int ACTION_GENERATE_PONTO_SAIDA = 201;
	private static final int ACTION_VALIDATE_PONTO_ENTRADA = 102;

	/**
	 * Tells onTaskFinished which task has just completed.
	 */
	private static final int STEP_IDLE = 1;
	private static final int STEP_WORKING = 2;

	private static final int STATUS_IDLE = 1;
	private static final int STATUS_WORKING = 2;
	private static final int STATUS_REGISTERING = 4;

	private JourneyManager(){
		super("JornadaTrabalhoManager");
	}

	/**
	 * Every call takes the class lock, so concurrent first calls cannot create two instances.
	 */
	public static JourneyManager getInstance(){
		synchronized (JourneyManager.class) {
			if(instance == null){
				instance = new JourneyManager();
			}
			return instance;
		}
	}

	/**
	 * It is also called after journey is set to null, when finishing a journey and in
	 * resumeJourney's else branch, to replace the stored value.
	 */
	private void saveJourney(){
		PreferenceUtils.putObject(IonApplication.getInstance(), "ION_Vendas", "jornada_atual", this.journey);
	}

	/**
	 * Does nothing without a journey. Otherwise it records the event locally with the current time
	 * and the journey id, then queues a POST_ROUTE_COORDINATE action carrying the attendance
	 * location, the trip id, the seller code and the event name. Unlike sendRestAction, it reads
	 * token and companyEntry without a null check, so loadSession must have run first.
	 */
	private void trackEvent(String eventType){
		if(journey == null){
			return;
		}

		// Registra o evento no tracker
		RouteEventTracker tracker = RouteEventTracker.getInstance();
		JsonBuilder meta = new JsonBuilder();
		meta.put("date_millis", new Date().getTime());
		meta.put("journeyId", journey.getId());
		tracker.postEvent(eventType, meta, null);

		// Agenda o envio do evento ao servidor Rest
		LocationData locationData = AttendanceManager.getInstance().getLocationData();
		locationData.setTripId(AttendanceManager.getInstance().getTripId());
		locationData.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
		JsonBuilder metainf = new JsonBuilder();
		metainf.put("event", eventType);
		locationData.setMetainf(metainf.toString());

		RestAction action = new RestAction(
				token.getCustomerID(),
				companyEntry.getCompanyID(),
				token.getUserID(),
				token.getProductID(),
				token.getDeviceID(),
				"POST_ROUTE_COORDINATE",
				GsonProvider.getGson().toJson(locationData));
		RestSchedulerManager.getInstance().save(action);
	}

	private void loadSession(){
		token = TokenManager.getInstance().loadCurrentToken();
		companyEntry = TokenManager.getInstance().getCurrentCompany();
	}
	
	/**
	 * Restores whatever saveJourney last stored, with null as the default when nothing is stored.
	 */
	private void loadJourney(){
		this.journey = PreferenceUtils.getObject(IonApplication.getInstance(), 
				"ION_Vendas", 
				"jornada_atual", 
				null, 
				JornadaTrabalho.class);
	}

	/**
	 * Serializes the object with the shared Gson instance and hands it to RestSchedulerManager to
	 * be saved. Nothing is sent here directly.
	 */
	private void sendRestAction(Object object, String actionName){
		if(token == null || companyEntry == null){
			return;
		}
		RestAction action = new RestAction(
				token.getCustomerID(),
				companyEntry.getCompanyID(),
				token.getUserID(),
				token.getProductID(),
				token.getDeviceID(),
				actionName,
				GsonProvider.getGson().toJson(object));
		RestSchedulerManager.getInstance().save(action);
	}

	/**
	 * Requires a journey with an entry punch. When location tracking is on, it reuses the
	 * tracker's notification and adds the attended client to the text. Otherwise it posts
	 * JourneyNotifications' own notification.
	 */
	private void updateTrackerNotification(){
		if(LocationManager2.getInstance().shouldTrack()){
			String description = "Entrada às " + DateUtils2.timeFormat.format(JourneyManager.getInstance().getJourney().getPontoEntrada().getData());

			if(AttendanceManager.getInstance().isAttending() &&
					AttendanceManager.getInstance().getAttendance() != null &&
					AttendanceManager.getInstance().getAttendance().getCliente() != null){
				description += " • Atendendo " + AttendanceManager.getInstance().getAttendance().getCliente().toString();
			}

			NotificationCompat.Builder builder = IonTracker.getInstance().getNotificationProvider();
			builder.setContentTitle("Jornada em andamento");
			builder.setContentText(description);
			builder.setSmallIcon(R.drawable.round_work_white_24);
			builder.setColorized(false);
			builder.setWhen(getJourney().getPontoEntrada().getData().getTime());
			IonTracker.getInstance().showNotification(IonApplication.getInstance());
		}else{
			JourneyNotifications.showNotification();
		}
	}

	/* API */
	
	public JornadaTrabalho getJourney() {
		return journey;
	}
	
	public boolean isTimeClockEnabled(){
		return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PONTO_ELETRONICO);
	}

	/**
	 * Compares against the workingState object held in this instance.
	 */
	public boolean isWorking(){
		return getStatus().equals(workingState);
	}

	public void startJourney() throws Exception{
		startJourneyWith(null);
	}

	/**
	 * Each call builds a fresh journey whose id is a random UUID. The task runs under
	 * registeringState, moves to workingState on success and to idleState on error, so a failed
	 * start leaves no open journey.
	 */
	public void startJourneyWith(String name) throws Exception{
		Task.TaskBuilder builder = idleStep.execute(registeringState);
		builder.setStatusWhenFinished(workingState);
		builder.setStatusErrorHandler(idleState);
		builder.setFinishedObject(new ProntaEntregaBaseException(name));
		builder.setStartObject(new ProntaEntregaMessageException(name));
		builder.setErrorObject(new ProntaEntregaWrappedException(name, null));
		builder.setHolder(new JornadaTrabalho(UUID.randomUUID().toString()));
		builder.setName(name);
		builder.start();
	}

	public void finishJourney() throws Exception{
		finishJourneyWith(null);
	}

	/**
	 * Uses the current journey as the holder, with backup enabled so onErrorHandler can restore
	 * journey from the task's backup value. On error the status returns to workingState, which
	 * keeps the journey open.
	 */
	public void finishJourneyWith(String name) throws Exception{
		Task.TaskBuilder builder = workingStep.execute(registeringState);
		builder.setStatusWhenFinished(idleState);
		builder.setStatusErrorHandler(workingState);
		builder.setFinishedObject(new ProntaEntregaSimpleException(name));
		builder.setStartObject(new ProntaEntregaIssueException(name));
		builder.setErrorObject(new ProntaEntregaCauseException(name, null));
		builder.setHolder(journey);
		builder.setBackupHolderEnabled(true);
		builder.setName(name);
		builder.setIgnoreErrors(true);
		builder.start();
	}

	/**
	 * Does nothing if the manager is already working. The stored journey is resumed only if it has
	 * no exit punch and the feature is enabled. In every other case it is cleared both in memory
	 * and in preferences.
	 */
	public void resumeJourney(){
		if(isWorking()){
			return;
		}

		loadJourney();
		if(this.journey != null
				&& this.journey.getPontoSaida() == null
				&& isTimeClockEnabled()){
			setStatus(workingState);
			updateTrackerNotification();
		}else{
			this.journey = null;
			saveJourney();
		}
	}

	@Override
	protected void resetStatus() {
		super.resetStatus();
		this.journey = null;
	}

	@Override
	protected ManagerStatus createInitialStatus() {
		return idleState;
	}

	/* ATIVIDADE */

	@Override
	protected void onTaskError(Task task, Exception exception) throws Exception{
		super.onTaskError(task, exception);
	}

	@Override
	protected void onErrorHandler(Task task, Exception e) throws Exception {
		super.onErrorHandler(task, e);
		if(task.hasBackupHolderValue()){
			this.journey = (JornadaTrabalho) task.getBackupHolderValue();
		}
	}

	@Override
	protected void onTaskFinished(Task task) throws Exception {
		super.onTaskFinished(task);
		
		PontoEletronicoService pontoService = task.getDisposable(PontoEletronicoService.class);
		if(pontoService == null){
			pontoService = new PontoEletronicoService();
			task.addDisposable(pontoService);
		}
		
		switch (task.getTaskFlag()) {
		case STEP_IDLE:
			
			LocationManager2.getInstance().checkAndStartGps();

			VendedorBll vendedorBll = new VendedorBll();
			// The seller returned by findVendedor supplies the journey's seller code.
			Vendedor vendedor = vendedorBll.findVendedor(new app.query.FilterSet(), 1);
			vendedorBll.dispose();
			
			// By this point the holder carries the entry punch set by
			// ACTION_GENERATE_PONTO_ENTRADA.
			journey = (JornadaTrabalho) task.getHolderValue();
			journey.setCustomerId(token.getCustomerID());
			journey.setUserId(token.getUserID());
			journey.setCompanyId(companyEntry.getCompanyID());
			journey.setCodVendedor(vendedor.getCodvendedor());
			
			// Posting and tracking need the ids stamped just above, so they come after them.
			sendRestAction(journey, "POST_PONTO_ENTRADA");
			trackEvent("ON_JOURNEY_START");
			
			saveJourney();
			pontoService.insertJornada(journey);

			// Cancela o lembrete de retorno do intervalo
			BroadcastHelper.getInstance().cancelAlarm(
					IonApplication.getInstance(),
					"br.com.fentanix.ionvendas.managers.ponto_eletronico.broadcast.ACTION_LEMBRETE_RETORNO_INTERVALO",
					LembreteRetornoIntervaloReceiver.class);
			
			// Runs last because the notification reads the entry punch of the journey assigned
			// above.
			updateTrackerNotification();
			break;
		case STEP_WORKING:
			// Posts the journey while it still holds the exit punch, before it is nulled below.
			sendRestAction(journey, "POST_PONTO_SAIDA");
			trackEvent("ON_JOURNEY_FINISH");
			LocationManager2.getInstance().stopTracking();
			AttendanceNotifications.cancelSuggestionNotification();
			AttendanceNotifications.cancelOngoingNotification();
			AttendanceManager.getInstance().clearSuggestions();
			
			pontoService.updateJornada(journey);
			// Cleared after updateJornada, so the saveJourney call that follows replaces the
			// stored journey.
			journey = null;
			saveJourney();
			// While tracking continues, the tracker's notification is left in place. Only this
			// package's own notification is cancelled.
			if(!LocationManager2.getInstance().shouldTrack()){
				JourneyNotifications.cancelNotification();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean executeAction(Task task, TaskAction action) throws Exception {
		// The holder is the new journey for the idle task and the current journey for the working
		// task.
		JornadaTrabalho jornada = (JornadaTrabalho) task.getHolderValue();
		PontoEletronicoService pontoService = task.getDisposable(PontoEletronicoService.class);
		if(pontoService == null){
			pontoService = new PontoEletronicoService();
			task.addDisposable(pontoService);
		}
		
		switch (action.getActionId()) {
		case ACTION_VALIDATE_GPS:
			if(!LocationManager2.getInstance().isGpsEnabled()){
				// The GPS check throws IonException, while the feature and entry checks below
				// throw IonRuntimeException.
				throw new IonException("O GPS deve ser ativado para essa operação.");
			}
			break;
		case ACTION_FINISH_ATTENDANCE:
			AttendanceManager.getInstance().finishAttendance("JornadaTrabalhoManager", 0);
			break;
		case ACTION_GENERATE_PONTO_SAIDA:
			// The exit punch uses the location refreshed by ACTION_LOAD_LOCATION earlier in the
			// working task.
			jornada.setPontoSaida(pontoService.criaPontoSaida(jornada.getId(), AttendanceManager.getInstance().getLocationData()));
			break;
		case ACTION_VALIDATE_FEATURE:
			if(!isTimeClockEnabled()){
				throw new IonRuntimeException("O recurso não está habilitado");
			}
			break;
		case ACTION_VALIDATE_PONTO_ENTRADA:
			// This also catches a finish requested with no open journey, because the holder is
			// then null.
			if(jornada == null || jornada.getPontoEntrada() == null){
				throw new IonRuntimeException("O ponto de entrada ainda não foi registrado. Ele deve ser feito antes do ponto de saída.");
			}
			break;
		case ACTION_GENERATE_PONTO_ENTRADA:
			jornada.setPontoEntrada(pontoService.criaPontoEntrada(jornada.getId(), AttendanceManager.getInstance().getLocationData()));
			break;
		case ACTION_LOAD_CONTEXT:
			loadSession();
			break;
		case ACTION_LOAD_LOCATION:
			AttendanceManager.getInstance().updateCurrentLocation();
			break;
		default:
			break;
		}
		// Returns true for every action, so a failure is reported only by throwing.
		return true;
	}

	@Override
	protected void onTaskStart(Task task) throws Exception {
		super.onTaskStart(task);
	}

}
