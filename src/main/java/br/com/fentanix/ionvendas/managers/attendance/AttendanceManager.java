/*
 * Runs a salesperson's client visit as a small state machine on TaskManager: idle, attending, and
 * an executing state held while a task runs. A check-in runs the idleRules actions through
 * executeAction (GPS, session, configuration and time-clock checks, a location fix, appointment
 * handling, then AttendanceService.createAttendance), and onTaskFinished stores the result, queues
 * a REST action, sends a route event, updates the tracker notification and persists it. A
 * check-out runs attendingRules on the current attendance and clears it when done. The fields
 * attendance, locationData, tripId and the session info are shared by all of these and saved under
 * the "ION_Vendas" preferences. After a restart they are read back by resumeAttendance and
 * registerReceivers, whose broadcast receivers may trigger an automatic check-out.
 */
package br.com.fentanix.ionvendas.managers.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.AttendanceService;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.checking.Attendance;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.managers.attendance.exception.ClientNotNearbyException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceConflictException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceIOException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceInvalidException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceRejectedException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceTimeoutException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceWrappedException;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public class AttendanceManager extends TaskManager {

    /**
     * Task flag of the check-in rule set; onTaskFinished switches on it to tell a finished
     * check-in from a finished check-out.
     */
    private static final int IDLE_FLAG = 1;

    /**
     * Action ids that executeAction matches in its switch. The order in which they run comes from
     * the configure methods, not from these numbers.
     */
    private static final int ACTION_CHECK_NETWORK_REQUIREMENTS = 99;
    private static final int ACTION_CHECK_TRACKING_CONFIG = 100;
    private static final int ACTION_CHECK_GPS_REQUIREMENTS = 102;
    private static final int ACTION_UPDATE_AUTHENTICATION = 103;
    private static final int ACTION_UPDATE_LOCATION = 101;
    private static final int ACTION_CREATE_CHECK_IN = 200;

    /**
     * Task flag of the check-out rule set, also matched in onTaskFinished.
     */
    private static final int ATTENDING_FLAG = 2;

    /**
     * Actions added only by the check-in rule set, for the appointment handling that precedes a
     * client check-in.
     */
    private static final int ACTION_CANCEL_APPOINTMENT = 104;
    private static final int ACTION_OPEN_APPOINTMENT = 105;
    private static final int ACTION_VALIDATE_APPOINTMENT_FOR_CLIENT = 106;
    private static final int ACTION_FORCE_CHECK_IN = 107;
    private static final int ACTION_CREATE_CHECK_OUT = 201;

    /**
     * Lazily created singleton; getInstance builds it under the class lock.
     */
    private static AttendanceManager instance;
    /**
     * Cleared by clearSuggestions; no code in this class adds to it.
     */
    private final List<Integer> suggestedClientIds;
    /**
     * Receives the codcli of every client checked out in onTaskFinished. It is a plain list, so a
     * client visited twice appears twice.
     */
    private final List<Integer> attendedClientIds;
    /**
     * Check-in rule set. Its conditions read the extras that createAttendance puts on the builder,
     * so a check-in with no "cliente" (a prospect) skips all four appointment actions.
     */
    private final Task idleRules = new Task(IDLE_FLAG) {

        @Override
        protected void configure() {
            // GPS, session and configuration checks run first, so a failure stops the task before
            // any location fix or appointment change.
            addSimpleAction(ACTION_CHECK_GPS_REQUIREMENTS);
            addSimpleAction(ACTION_UPDATE_AUTHENTICATION);
            addSimpleAction(ACTION_CHECK_NETWORK_REQUIREMENTS);
            // The time-clock check is added only when the electronic time clock setting is on.
            addConditionalAction(ACTION_CHECK_TRACKING_CONFIG, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PONTO_ELETRONICO).booleanValue());
            addSimpleAction(ACTION_UPDATE_LOCATION);
            // Cancels the current appointment when there is a client, the journey is not stopped
            // and an appointment is current.
            addConditionalAction(ACTION_CANCEL_APPOINTMENT, () -> {
                Cliente cliente = getExtraOrDefault("cliente", null);
                return cliente != null && !isJourneyStopped() && AppointmentsManager.getInstance().getCurrentAppointment() != null;
            });
            // Opens an appointment for the client only when none is current and the journey is not
            // stopped.
            addConditionalAction(ACTION_OPEN_APPOINTMENT, () -> {
                Cliente cliente = getExtraOrDefault("cliente", null);
                return cliente != null && !isJourneyStopped() && AppointmentsManager.getInstance().getCurrentAppointment() == null;
            });
            // Checks that the current appointment matches the client under the same conditions as
            // the first cancel.
            addConditionalAction(ACTION_VALIDATE_APPOINTMENT_FOR_CLIENT, () -> {
                Cliente cliente = getExtraOrDefault("cliente", null);
                return cliente != null && !isJourneyStopped() && AppointmentsManager.getInstance().getCurrentAppointment() != null;
            });
            // Not gated on the journey. It fills the extras in_route, appointment_id and
            // ignore_geofency that ACTION_CREATE_CHECK_IN reads.
            addConditionalAction(ACTION_FORCE_CHECK_IN, () -> {
                Cliente cliente = getExtraOrDefault("cliente", null);
                return cliente != null && AppointmentsManager.getInstance().getCurrentAppointment() != null;
            });
            // The appointment is released again only when none was current as the check-in began;
            // one that was (an order being started) stays loaded for it.
            addConditionalAction(ACTION_CANCEL_APPOINTMENT, () -> {
                Cliente cliente = getExtraOrDefault("cliente", null);
                return cliente != null && !isJourneyStopped() && AppointmentsManager.getInstance().getCurrentAppointment() != null
                        && !getExtraOrDefault("appointment_current", false);
            });
            // Always last, so it uses the locationData set by ACTION_UPDATE_LOCATION and the
            // extras set by the earlier actions.
            addSimpleAction(ACTION_CREATE_CHECK_IN);
        }

    };
    /**
     * Check-out rule set: the same GPS, session and time-clock checks and the location fix, with
     * no network or appointment steps, then the check-out itself.
     */
    private final Task attendingRules = new Task(ATTENDING_FLAG) {

        @Override
        protected void configure() {
            addSimpleAction(ACTION_CHECK_GPS_REQUIREMENTS);
            addSimpleAction(ACTION_UPDATE_AUTHENTICATION);
            addConditionalAction(ACTION_CHECK_TRACKING_CONFIG, () -> GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PONTO_ELETRONICO).booleanValue());
            addSimpleAction(ACTION_UPDATE_LOCATION);
            addSimpleAction(ACTION_CREATE_CHECK_OUT);
        }

    };
    /**
     * Public states that callers compare against getStatus(). idleState is the initial one through
     * createInitialStatus.
     */
    public final ManagerStatus idleState = new ManagerStatus(this, IDLE_FLAG, "IDLE", idleRules);
    public final ManagerStatus attendingState = new ManagerStatus(this, ATTENDING_FLAG, "ATTENDING", attendingRules);
    /**
     * Status with flag 4 and no rule set. Both builders pass it to execute as the status held
     * while their actions run.
     */
    public final ManagerStatus executingState = new ManagerStatus(this, 4, "EXECUTING");
    /**
     * Filled by ACTION_UPDATE_AUTHENTICATION. postRestAction queues nothing while either is null.
     */
    private IonToken token;
    private IonCompanyEntry companyEntry;
    /**
     * Last known position. It is set by the location receiver and by updateCurrentLocation, and
     * saved and restored under "location_data".
     */
    private LocationData locationData;
    /**
     * Trip id stamped on locations and check-ins. It is saved together with the day it was created
     * so that a later day starts a new one.
     */
    private String tripId;
    /**
     * Delay thread started by the doze receiver; the flag below keeps a second one from starting
     * while it runs.
     */
    private Thread suggestionsThread;
    private boolean suggestionsThreadRunning;
    /**
     * Visit in progress. It is null while idle and is set by a finished check-in, by
     * resumeAttendance or by restoreAttendance.
     */
    private Attendance attendance;

    @Override
    protected ManagerStatus createInitialStatus() {
        return idleState;
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private AttendanceManager() {
        super("AttendanceManager");
        suggestedClientIds = new ArrayList<>();
        attendedClientIds = new ArrayList<>();
        suggestionsThreadRunning = false;
    }

    /**
     * Builds and starts the check-in task. The status is executingState while it runs, falls back
     * to idleState on error and becomes attendingState when it finishes.
     */
    private void createAttendance(Cliente cliente, String prospecId, int mode, String name, boolean forceIgnoreGeofency) throws Exception {
        LogManager.debug("Criando o atendimento...");

        Task.TaskBuilder builder = idleRules.execute(executingState);
        builder.setStatusErrorHandler(idleState);
        builder.setStatusWhenFinished(attendingState);
        builder.setFinishedObject(new AttendanceRejectedException(name));
        builder.setErrorObject(new AttendanceWrappedException(name, null));
        builder.setStartObject(new AttendanceConflictException(name));
        // Placeholder holder. ACTION_CREATE_CHECK_IN replaces it with the Attendance from
        // AttendanceService, which onTaskFinished then reads.
        builder.setHolder(new Attendance());
        builder.putExtra("cliente", cliente);
        builder.putExtra("prospec_id", prospecId);
        builder.putExtra("mode", mode);
        builder.putExtra("force_ignore_geofency", forceIgnoreGeofency);
        // Captured before any action runs, so the second cancel condition still sees whether an
        // appointment was current at the start even after the open action runs.
        builder.putExtra("appointment_current", AppointmentsManager.getInstance().getCurrentAppointment() != null);
        builder.setCleanupOnError(true);
        builder.setName(name);
        builder.start();
    }

    /**
     * The lock makes concurrent first calls, from receiver threads or the UI, share one instance.
     */
    public static AttendanceManager getInstance() {
        synchronized (AttendanceManager.class) {
            if (instance == null)
                instance = new AttendanceManager();
            return instance;
        }
    }

    /**
     * Stores the id with today's date in LocalDate's ISO form; restoreTripIdIfSameDay compares
     * that string with today's to decide whether to reuse the id.
     */
    private void persistTripId() {
        PreferenceUtils.putString(IonApplication.getInstance(), "ION_Vendas", "current_trip_id", tripId);
        PreferenceUtils.putString(IonApplication.getInstance(), "ION_Vendas", "current_trip_id_date", LocalDate.now().toString());
        LogManager.debug("CurrentTripId persistido: " + tripId);
    }

    /**
     * Called after check-in with the new attendance, and after check-out once attendance has been
     * set to null.
     */
    private void persistAttendance() {
        PreferenceUtils.putObject(IonApplication.getInstance(), "ION_Vendas", "pending_attendance", attendance);
        LogManager.debug("Atendimento persistido: " + (attendance != null ? "Obj" : "null"));
    }

    /**
     * Sends a route event with the current time, the attendance id, and either the client and its
     * codcli or, for a prospect, the prospect id. It does nothing when no attendance is held.
     */
    private void sendAttendanceEvent(String event) {
        if (attendance == null)
            return;

        JsonObject jsonEvent = new JsonObject();
        jsonEvent.addProperty("date_millis", new Date().getTime());
        jsonEvent.addProperty("attendanceId", attendance.getId());
        if (attendance.getCliente() != null) {
            jsonEvent.addProperty("cliente", attendance.getCliente().toString());
            jsonEvent.addProperty("codcli", attendance.getCodCli());
        } else {
            jsonEvent.addProperty("prospec_id", attendance.getProspectId());
        }

        RouteEventTracker.getInstance().sendRouteEvent(event, jsonEvent.toString(), attendance.getCodCli());
    }

    /**
     * Reads the token and company that postRestAction stamps on every queued action.
     */
    private void loadSessionInfo() {
        token = TokenManager.getInstance().loadCurrentToken();
        companyEntry = TokenManager.getInstance().getCurrentCompany();
    }

    private void restoreLocation() {
        locationData = PreferenceUtils.getObject(IonApplication.getInstance(), "ION_Vendas", "location_data", null, LocationData.class);
        LogManager.debug("Localização restaurada: " + (locationData != null ? "Obj" : "null"));
    }

    private void restoreTripId() {
        tripId = PreferenceUtils.getString(IonApplication.getInstance(), "ION_Vendas", "current_trip_id", null);
        LogManager.debug("CurrentTripId restaurado: " + tripId);
    }

    /**
     * The saved Attendance keeps only flat fields, so for a client visit (empty prospect id) a
     * minimal Cliente is rebuilt with codcli, name and coordinates. The geofence distance check
     * and the notifications need it; prospect visits stay without a client.
     */
    private void restoreAttendance() {
        attendance = PreferenceUtils.getObject(IonApplication.getInstance(), "ION_Vendas", "pending_attendance", null, Attendance.class);
        if (attendance != null && TextUtils.isEmpty(attendance.getProspectId())) {
            attendance.setCliente(new Cliente());
            attendance.getCliente().setCodcli(attendance.getCodCli());
            attendance.getCliente().setRazaosocial(attendance.getRazaoSocial());
            attendance.getCliente().setGeoReferencia(new ClienteGeoRef());
            attendance.getCliente().getGeoReferencia().setLatitude(attendance.getLatitudeCli());
            attendance.getCliente().getGeoReferencia().setLongitude(attendance.getLongitudeCli());
        }
        LogManager.debug("Atendimento restaurado: " + (attendance != null ? "Obj" : "null"));
    }

    /**
     * Queues the serialized object through RestSchedulerManager instead of sending it. Nothing is
     * queued in the test environment or before the session info is loaded.
     */
    private void postRestAction(Object object, String action) {
        if (token != null && companyEntry != null && !IonApplication.getInstance().isTestEnvironment()) {
            RestAction restAction = new RestAction(
                    token.getCustomerID(),
                    companyEntry.getCompanyID(),
                    token.getUserID(),
                    token.getProductID(),
                    token.getDeviceID(),
                    action,
                    GsonProvider.getGson().toJson(object)
            );
            RestSchedulerManager.getInstance().save(restAction);
        }
    }

    /**
     * Restores the saved location if none is held, discards it if it is a day old or older, and
     * asks LocationManager2 for a fresh fix when it is not recent. It throws when no fix is
     * available, which stops the task that called it.
     */
    public void updateCurrentLocation() {
        LogManager.debug("Verificando localização atual...");
        if (locationData == null)
            restoreLocation();

        // Discards a stored location that is a day old or older
        if (locationData != null && Days.daysBetween(new LocalDateTime(locationData.getTime()), LocalDateTime.now()).getDays() >= 1)
            locationData = null;

        if (locationData == null || !locationData.isRecent(5))
            locationData = LocationManager2.getInstance().getLocationWithRetries(10, 5);

        if (locationData == null) {
            LogManager.debug("Localização atual não obtida!");
            throw new IllegalStateException("A localização atual ainda não está disponível. Tente desligar e ligar o GPS para agilizar a obtenção da localização atual ou tente novamente dentro de alguns segundos.");
        }

        // Only a location without a trip id gets the current trip and seller. Fixes from the
        // location receiver already carry both.
        if (locationData.getTripId() == null) {
            locationData.setTripId(tripId);
            locationData.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
        }
    }

    public void clearSuggestions() {
        suggestedClientIds.clear();
        LogManager.debug("Sugestões de atendimento para clientes foram descartadas");
    }

    /**
     * Client check-in with geofence forcing off.
     */
    public void checkIn(Cliente cliente, int mode) throws Exception {
        createAttendance(cliente, null, mode, null, false);
    }

    public void checkInForced(Cliente cliente, int mode, boolean forceIgnoreGeofency) throws Exception {
        createAttendance(cliente, null, mode, null, forceIgnoreGeofency);
    }

    /**
     * Prospect check-in in mode 1 with no client. Because the geofence expression in
     * ACTION_CREATE_CHECK_IN short-circuits on the prospect id, cliente.getParamsComl() is never
     * reached for a prospect.
     */
    public void checkInProspect(String prospectId, String name) throws Exception {
        createAttendance(null, prospectId, 1, name, false);
    }

    /**
     * Check-out with no task name.
     */
    public void checkOut(int mode) throws Exception {
        finishAttendance(null, mode);
    }

    /**
     * Runs the check-out task on the current attendance. The backup holder lets onTaskError put
     * the attendance back when an action fails. Errors return to attendingState, and success
     * returns to idleState.
     */
    public void finishAttendance(String name, int mode) throws Exception {
        LogManager.debug("Finalizando atendimento...");

        Task.TaskBuilder builder = attendingRules.execute(executingState);
        builder.setStatusErrorHandler(attendingState);
        builder.setStatusWhenFinished(idleState);
        builder.setFinishedObject(new AttendanceTimeoutException(name));
        builder.setErrorObject(new AttendanceIOException(name, null));
        builder.setStartObject(new AttendanceInvalidException(name));
        builder.setHolder(attendance);
        builder.setBackupHolderEnabled(true);
        builder.putExtra("mode", mode);
        builder.setName(name);
        builder.start();
    }

    /**
     * Both spans are truncated, so 90 minutes gives "1 hora atrás", 45 minutes gives "45 minutos
     * atrás" and 30 seconds gives "agora mesmo". It requires the attendance to have a check-in.
     */
    public String describeElapsedTime() {
        if (attendance == null)
            return "There is no attendance object";

        DateTime initialTime = new DateTime(attendance.getCheckIn().getDate());
        DateTime endTime = DateTime.now();
        int minutes = Minutes.minutesBetween(initialTime, endTime).getMinutes();
        int hours = Hours.hoursBetween(initialTime, endTime).getHours();
        String timeString;

        if (hours > 0) {
            if (hours > 1)
                timeString = hours + " horas atrás";
            else
                timeString = "1 hora atrás";
        } else if (minutes > 0) {
            if (minutes > 1)
                timeString = minutes + " minutos atrás";
            else
                timeString = "1 minuto atrás";
        } else {
            timeString = "agora mesmo";
        }

        return timeString;
    }

    public boolean isAttending() {
        // True only while settled in attendingState. During a running task the status is
        // executingState, so this returns false.
        return getStatus().equals(attendingState);
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public String getTripId() {
        return tripId;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    /**
     * Registers three tracker receivers (doze, activity transition, location) and then restores
     * the saved location and today's trip id.
     */
    public void registerReceivers() {
        IonTracker.getInstance().registerDozingReceiver(IonApplication.getInstance(), new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The doze receiver returns early unless the device is dozing, no visit is open,
                // the journey is not stopped, neither date-change nor time-change flag is set and
                // no delay thread is running.
                if (!IonTracker.getInstance().isDozing(IonApplication.getInstance()))
                    return;

                if (isAttending())
                    return;

                if (JourneyManager.getInstance().isTimeClockEnabled() && !JourneyManager.getInstance().isWorking())
                    return;

                if (com.pixplicity.easyprefs.library.Prefs.getBoolean("ACTION_DATE_CHANGED_RECEIVER", false) || com.pixplicity.easyprefs.library.Prefs.getBoolean("ACTION_TIME_CHANGED_RECEIVER", false))
                    return;

                if (suggestionsThreadRunning)
                    return;

                suggestionsThread = new Thread(() -> {
                    // Waits until the minimum interval between suggestion checks has elapsed
                    long requiredTimeMillis = TimeUnit.MINUTES.toMillis(5) - LocationManager2.getInstance().getTrackerConfig().getElapsedMillis();
                    if (requiredTimeMillis > 0) {
                        try {
                            Thread.sleep(requiredTimeMillis);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            suggestionsThreadRunning = false;
                            return;
                        }
                    }

                    suggestionsThreadRunning = false;
                });
                suggestionsThread.setName("CheckSuggestionsThread");
                // The flag is set before start, so a broadcast that arrives while the thread
                // starts returns at the earlier check.
                suggestionsThreadRunning = true;
                suggestionsThread.start();
            }

        });

        // Activity receiver: when a visit is open and is not remote, an event with activity type 0
        // triggers an automatic check-out.
        IonTracker.getInstance().registerActivityReceiver(IonApplication.getInstance(), new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!IonTracker.getInstance().isActivityTransitionIntent(intent))
                    return;

                ActivityTransitionEvent e = IonTracker.getInstance().getActivityEvent(intent);
                String activityName = e == null ? "Unknown" : IonTracker.getInstance().getActivityName(e.getActivityType());
                LogManager.debug("Nova atividade: " + activityName);

                LogManager.debug("Verificando necessidade de check-out automático");
                if (!isAttending())
                    return;

                // After a process restart the status can be attending while the field is still
                // empty, so it is reloaded from preferences.
                if (getAttendance() == null)
                    restoreAttendance();

                if (!getAttendance().isRemote()) {
                    if (e != null && e.getActivityType() == 0) {
                        // The check-out runs on its own thread, off the receiver; any failure is
                        // only logged.
                        new Thread(() -> {
                            try {
                                LogManager.debug("Realizando check-out automaticamente");
                                checkOut(1);
                            } catch (Exception e1) {
                                ErrorLogger.logException(e1);
                            }
                        }).start();
                    }
                }
            }

        });

        // Location receiver: it turns each new fix into locationData, stamps trip and seller,
        // saves it, and checks out automatically once the user is farther from the client than the
        // fence tolerance.
        IonTracker.getInstance().registerLocationReceiver(IonApplication.getInstance(), new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!IonTracker.getInstance().isNewLocationIntent(intent))
                    return;

                LogManager.debug("Nova localização recebida");
                locationData = LocationData.fromCoordinate(IonTracker.getInstance().getCoordinate(intent));
                // While the journey is stopped, the fix is saved without creating a trip id and
                // the automatic check-out is skipped.
                boolean forcedGeofency = isJourneyStopped();
                if (TextUtils.isEmpty(tripId) && !forcedGeofency) {
                    tripId = UUID.randomUUID().toString();
                    persistTripId();
                }
                locationData.setTripId(tripId);
                // Without a seller the fix is logged and dropped before it is saved.
                try {
                    locationData.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    return;
                }

                PreferenceUtils.putObject(context, "ION_Vendas", "location_data", locationData);

                if (forcedGeofency)
                    return;

                if (!isAttending())
                    return;

                if (getAttendance() == null)
                    restoreAttendance();

                if (getAttendance().isRemote())
                    return;

                if (attendance.getCliente() == null)
                    return;

                if (!attendance.getCliente().hasCoordinates())
                    return;

                LogManager.debug("Verificando necessidade de check-out automático");
                // Distance in meters from android.location.Location. With a tolerance of 100, a
                // distance of 150 starts a check-out and 80 returns here.
                final float distance = locationData.toLocation().distanceTo(attendance.getCliente().getGeoReferencia().toLocation());
                LogManager.debug("Usuário está há " + distance + " metros do cliente");
                final double tolerance = LocationManager2.getInstance().getElectronicFenceTolerance();
                if (distance <= tolerance)
                    return;

                new Thread(() -> {
                    try {
                        LogManager.debug("Realizando check-out automaticamente");
                        checkOut(1);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }).start();
            }

        });

        // Passing false keeps a trip id created today and starts a new one otherwise.
        restoreLocation();
        restoreTripIdIfSameDay(false);
    }

    @Override
    protected void onTaskStart(Task task) throws Exception {
        super.onTaskStart(task);

        if (task.equals(idleRules))
            NotificationsManager.cancelNotification(IonApplication.getInstance(), 123456789);
    }

    /**
     * Restores a saved visit after a restart and sets attendingState directly, without running a
     * task, when it has no check-out. Otherwise the field is cleared. The visit notification is
     * built only for a client while no journey is running.
     */
    public void resumeAttendance() {
        if (isAttending())
            return;

        restoreAttendance();

        if (attendance != null && attendance.getCheckOut() == null) {
            setStatus(attendingState);
            if (attendance.getCliente() != null && !JourneyManager.getInstance().isWorking()) {
                NotificationCompat.Builder notificationBuilder = IonTracker.getInstance().getNotificationProvider();
                notificationBuilder.setContentTitle("Atendimento em andamento");
                notificationBuilder.setContentText(attendance.getCliente().toString());
                notificationBuilder.setTicker(describeElapsedTime());
                notificationBuilder.setLargeIcon(NotificationsManager.loadIconBitmap(IonApplication.getInstance(),
                        R.drawable.round_person_pin_circle_white_24,
                        ContextCompat.getColor(IonApplication.getInstance(), R.color.color_theme_visao_geral)));
                IonTracker.getInstance().showNotification(IonApplication.getInstance());
            }
        } else {
            attendance = null;
        }
    }

    /**
     * A single nearby client is returned directly. Otherwise, with doLoadLocation set, the nearest
     * one to locationData (just refreshed by fetchNearbyClients) is returned; without it, null is
     * returned.
     */
    public Cliente findNearbyClient(boolean doLoadLocation) {
        List<Cliente> clientes = fetchNearbyClients();

        if (clientes.size() == 1) {
            LogManager.debug("Um cliente foi encontrado: " + clientes.get(0).toString());
            return clientes.get(0);
        } else if (doLoadLocation) {
            return ClienteUtil.findNearestCliente(locationData.toLocation(), clientes);
        } else {
            LogManager.debug("Nenhum cliente pôde ser retornado");
            return null;
        }
    }

    /**
     * Refreshes the location, then queries clients inside a box whose corners lie the fence
     * tolerance away from the center on headings 135 and -45 degrees. With a 100 m tolerance each
     * corner is 100 m away, so the box edges are about 70.7 m north, south, east and west of the
     * center.
     */
    public List<Cliente> fetchNearbyClients() {
        if (IonApplication.getInstance().isTestEnvironment()
                || IonTracker.getInstance().hasLocationPermission(IonApplication.getInstance())) {
            updateCurrentLocation();

            LatLng center = new LatLng(locationData.getLatitude(), locationData.getLongitude());
            final double tolerance = LocationManager2.getInstance().getElectronicFenceTolerance();
            LatLng southWest = com.google.maps.android.SphericalUtil.computeOffset(center, tolerance, 135);
            LatLng northEast = com.google.maps.android.SphericalUtil.computeOffset(center, tolerance, -45);

            // try-with-resources closes the ClienteBLL once the query returns.
            try (ClienteBLL bll = new ClienteBLL()) {
                return bll.buscarPorCoordenadas(southWest.latitude, southWest.longitude,
                        northEast.latitude, northEast.longitude);
            }

        } else {
            LogManager.debug("Sem permissão para obter a localização atual e assim localizar os clientes próximos");
            // Outside the test environment, a missing location permission stops the search with an
            // exception.
            throw new IllegalStateException("A permissão de localização ainda não foi concedida.");
        }
    }

    /**
     * The journey counts as stopped only when the time clock is in use and no journey is running;
     * without the time clock the journey never stops attendance.
     */
    private boolean isJourneyStopped() {
        return JourneyManager.getInstance().isTimeClockEnabled() && !JourneyManager.getInstance().isWorking();
    }

    public boolean isElectronicCheckInEnabled() {
        return GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN).booleanValue();
    }

    public boolean isManualCheckingEnabled() {
        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CHECKING_MANUAL).booleanValue();
    }

    /**
     * Always the inverse of isManualCheckingEnabled, since both read the same setting.
     */
    public boolean isAutomaticChecking() {
        return !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CHECKING_MANUAL).booleanValue();
    }

    public boolean isCheckingEnabled() {
        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_CHECKING).booleanValue();
    }

    @Override
    protected void onTaskFinished(Task task) throws Exception {
        super.onTaskFinished(task);

        switch (task.getTaskFlag()) {
            case IDLE_FLAG:
                LogManager.debug("Preparando para finalizar a criação do atendimento");
                attendance = (Attendance) task.getHolderValue();
                // A new trip id is created when none is held or the check-in lacks one. It is
                // copied onto both the check-in and its location, so check-in and location share
                // one id.
                if (TextUtils.isEmpty(tripId) || TextUtils.isEmpty(attendance.getCheckIn().getTripId())) {
                    tripId = UUID.randomUUID().toString();
                    persistTripId();
                    attendance.getCheckIn().setTripId(tripId);
                    attendance.getCheckIn().getLocationData().setTripId(tripId);
                    attendance.getCheckIn().getLocationData().setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
                }

                // The REST action and route event go out before the notification and persistence.
                // Both read the attendance set just above.
                postRestAction(attendance, "POST_CHECK_IN");
                sendAttendanceEvent("ON_CHECK_IN");

                // The notification changes only for client visits. During a working journey it
                // shows the clock-in time and the client; otherwise it shows a standalone visit
                // card.
                if (getAttendance().getCliente() != null) {
                    if (JourneyManager.getInstance().isWorking()) {
                        IonTracker.getInstance().getNotificationProvider().setContentText("Entrada às " + DateUtils2.timeFormat.format(JourneyManager.getInstance().getJourney().getPontoEntrada().getData()) + " • Atendendo " + getAttendance().getCliente().toString());
                    } else {
                        NotificationCompat.Builder notificationBuilder = IonTracker.getInstance().getNotificationProvider();
                        notificationBuilder.setContentTitle("Atendimento em andamento");
                        notificationBuilder.setContentText(getAttendance().getCliente().toString());
                        notificationBuilder.setTicker(describeElapsedTime());
                        notificationBuilder.setLargeIcon(NotificationsManager.loadIconBitmap(IonApplication.getInstance(),
                                R.drawable.round_person_pin_circle_white_24,
                                ContextCompat.getColor(IonApplication.getInstance(), R.color.color_theme_visao_geral)));
                    }
                    IonTracker.getInstance().showNotification(IonApplication.getInstance());
                }

                persistAttendance();
                LogManager.debug("Criação do atendimento finalizada");
                break;
            case ATTENDING_FLAG:
                LogManager.debug("Preparando para finalizar o atendimento");

                // A check-out without its own trip id inherits the check-in's, so both halves of a
                // visit share one trip.
                if (TextUtils.isEmpty(attendance.getCheckOut().getTripId())) {
                    attendance.getCheckOut().setTripId(attendance.getCheckIn().getTripId());
                    attendance.getCheckOut().getLocationData().setTripId(attendance.getCheckIn().getTripId());
                    attendance.getCheckOut().getLocationData().setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
                }

                postRestAction(attendance, "POST_CHECK_OUT");
                sendAttendanceEvent("ON_CHECK_OUT");

                if (getAttendance().getCliente() != null) {
                    // Prospect visits have no client, so only client check-outs are recorded here.
                    attendedClientIds.add(attendance.getCodCli());

                    if (JourneyManager.getInstance().isWorking()) {
                        if (JourneyManager.getInstance().isWorking()) {
                            IonTracker.getInstance().getNotificationProvider().setContentText("Entrada às " + DateUtils2.timeFormat.format(JourneyManager.getInstance().getJourney().getPontoEntrada().getData()));
                        }
                    } else {
                        NotificationCompat.Builder notificationBuilder = IonTracker.getInstance().getNotificationProvider();
                        notificationBuilder.setContentTitle("Acompanhamento de atendimento");
                        notificationBuilder.setContentText(IonApplication.getInstance().getString(R.string.nenhum_cliente_em_atendimento));
                        notificationBuilder.setTicker("");
                        notificationBuilder.setLargeIcon(null);
                    }

                    IonTracker.getInstance().showNotification(IonApplication.getInstance());
                }

                // The field is cleared before saving, so the saved entry no longer holds an open
                // visit, and then GPS tracking is checked again.
                attendance = null;
                persistAttendance();
                LocationManager2.getInstance().checkAndStartGps();
                LogManager.debug("Término do atendimento finalizado");
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean executeAction(Task task, TaskAction action) throws Exception {
        AttendanceService attendanceService = task.getDisposable(AttendanceService.class);

        if (attendanceService == null) {
            attendanceService = new AttendanceService();
            task.addDisposable(attendanceService);
        }

        switch (action.getActionId()) {
            case ACTION_CHECK_NETWORK_REQUIREMENTS:
                // Despite the action name, this checks the checking setting, not the network.
                if (!isCheckingEnabled())
                    throw new IonRuntimeException("O recurso não está habilitado");
                break;
            case ACTION_CHECK_GPS_REQUIREMENTS:
                if (!LocationManager2.getInstance().isGpsEnabled()) {
                    throw new IonException("O GPS está desativado ou não está no modo de alta precisão.");
                }
                break;
            case ACTION_UPDATE_AUTHENTICATION:
                loadSessionInfo();
                break;
            case ACTION_UPDATE_LOCATION:
                updateCurrentLocation();
                break;
            case ACTION_CHECK_TRACKING_CONFIG:
                JourneyManager timeClockManager = JourneyManager.getInstance();
                // An idle time clock means no clock-in has been registered today, so the operation
                // is refused.
                if (timeClockManager.getStatus().equals(timeClockManager.idleState))
                    throw new IonException("Você deve registrar o ponto de entrada antes de realizar essa operação.");
                break;
            case ACTION_FORCE_CHECK_IN:
                VendedorCompromisso appointment = AppointmentsManager.getInstance().getCurrentAppointment();

                // in_route is true for an appointment whose origin is not "USR". ignore_geofency
                // follows the appointment's own flag, or the inverse of the electronic check-in
                // setting when there is no appointment.
                task.putExtra("in_route", appointment != null && !appointment.getOrigem().equals("USR"));
                task.putExtra("appointment_id", appointment == null ? null : appointment.getId());
                task.putExtra("ignore_geofency", appointment != null ? appointment.isIgnoreCoordinates() : !isElectronicCheckInEnabled());
                break;
            case ACTION_OPEN_APPOINTMENT:
                AppointmentsManager.getInstance().openAppointment(((Cliente) task.getExtra("cliente")).getCodcli(), null);
                break;
            case ACTION_VALIDATE_APPOINTMENT_FOR_CLIENT:
                AppointmentsManager.validateAppointmentClient((Cliente) task.getExtra("cliente"), AppointmentsManager.getInstance().getCurrentAppointment());
                break;
            case ACTION_CANCEL_APPOINTMENT:
                AppointmentsManager.getInstance().cancelAppointment();
                break;
            case ACTION_CREATE_CHECK_IN: {
                Cliente cliente = (Cliente) task.getExtra("cliente");
                String prospectId = task.getExtraOrDefault("prospec_id", null);
                // force_ignore_geofency is always put by createAttendance, so the plain getExtra
                // cast is used for it, while in_route and appointment_id exist only when
                // ACTION_FORCE_CHECK_IN ran.
                boolean inRoute = task.getExtraOrDefault("in_route", false);
                boolean forceIgnoreGeofency = (boolean) task.getExtra("force_ignore_geofency");
                // The geofence is only enforced for a client without any flag that ignores coordinates
                boolean checkGeofency = TextUtils.isEmpty(prospectId) && !task.getExtraOrDefault("ignore_geofency", !isElectronicCheckInEnabled()) && !cliente.getParamsComl().isIgnoreCoordinates();
                String appointmentId = task.getExtraOrDefault("appointment_id", "");
                // Example: electronic check-in on, no ignore_geofency extra, and a client that
                // does not ignore coordinates gives checkGeofency true, so ignoreGeofency equals
                // forceIgnoreGeofency. A prospect gives checkGeofency false and the fence is
                // ignored.
                boolean ignoreGeofency = !checkGeofency || !isElectronicCheckInEnabled() || forceIgnoreGeofency;
                task.setHolderValue(attendanceService.createAttendance((int) task.getExtra("mode"), task.getExtraOrDefault("cliente", null), prospectId, locationData, appointmentId, inRoute, LocationManager2.getInstance().getElectronicFenceTolerance(), ignoreGeofency));
                break;
            }
            case ACTION_CREATE_CHECK_OUT:
                // Completes the holder, which is the current attendance that finishAttendance
                // passed in, using the fix from ACTION_UPDATE_LOCATION.
                attendanceService.registerCheckOut((int) task.getExtra("mode"), (Attendance) task.getHolderValue(), locationData);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onTaskError(Task task, Exception e) throws Exception {
        super.onTaskError(task, e);
        if (e instanceof ClientNotNearbyException) {
            LogManager.debug("Exceção de cliente não próximo do vendedor");
            throw e;
        }
        ErrorLogger.logException(e);

        if (task.hasBackupHolderValue())
            attendance = (Attendance) task.getBackupHolderValue();
    }

    @Override
    protected void onErrorHandler(Task task, Exception e) throws Exception {
        super.onErrorHandler(task, e);
        ErrorLogger.logException(e);
    }

    /**
     * A new trip id is created and saved when no date is stored, when the stored date is not
     * today, or when replace is true. Otherwise the saved id is reused.
     */
    public void restoreTripIdIfSameDay(boolean replace) {
        String prefDate = PreferenceUtils.getString(IonApplication.getInstance(), "ION_Vendas", "current_trip_id_date", null);
        if (prefDate == null || !prefDate.equals(LocalDate.now().toString()) || replace) {
            tripId = UUID.randomUUID().toString();
            persistTripId();
        } else {
            restoreTripId();
        }
    }

}
