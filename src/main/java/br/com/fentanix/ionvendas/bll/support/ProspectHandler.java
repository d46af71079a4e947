/*
 * Drives a prospect visit from start to end: it creates a ClienteProspeccao at the device's
 * current location, then finishes it either by saving it (queued JSON plus a route event) or by
 * aborting it. Each phase is reported to registered listeners through a private EventBus. When
 * attendance checking is enabled, check-in and finishing go through AttendanceManager, and the
 * outcome arrives later in the @Subscribe methods. Those methods react only to events carrying the
 * code "cliente_prospec_handler" and turn them into prospect events; otherwise outcome events are
 * posted directly. The prospect field is the state shared by finishProspect and those callbacks.
 * Listeners must call register before creating a prospect, or they miss its events.
 */
package br.com.fentanix.ionvendas.bll.support;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.ClienteProspeccao;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.error.ErrorInfo;
import br.com.fentanix.ionvendas.core.tracking.JsonBuilder;
import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceConflictException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceIOException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceInvalidException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceRejectedException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceTimeoutException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceWrappedException;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;
import br.com.fentanix.libraries.ionexception.IonException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serializable, but the event bus is transient and rebuilt on creation and on deserialization, so
 * listeners registered before serialization are not carried over.
 */
public class ProspectHandler implements Serializable {

    /**
     * Private to this handler, so only objects registered through register receive its events.
     */
    private transient EventBus eventBus;

    /**
     * Null until createProspect gets past its location check, and cleared again once finishing
     * completes or fails in an attendance callback.
     */
    private ClienteProspeccao prospect;

    {
        eventBus = EventBus.builder().build();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Deserialization does not run the instance initializer, so without this line eventBus
        // would be null and every post would throw NullPointerException.
        eventBus = EventBus.builder().build();
    }

    public class ProspectCreatingEvent extends ErrorInfo {

    }

    public class ProspectCreatedEvent extends ErrorInfo {

    }

    public class ProspectSaveStartedEvent extends ErrorInfo {

    }

    public class ProspectFinalizedEvent extends ErrorInfo {
        public final boolean saved;

        public ProspectFinalizedEvent(boolean saved) {
            this.saved = saved;
        }
    }

    /**
     * In this event the save flag is false when no location was available or when attendance
     * creation failed, and true for any other exception.
     */
    public class ProspectCreationFailedEvent extends ErrorInfo {
        public final Exception exception;
        public final boolean save;

        public ProspectCreationFailedEvent(Exception exception, boolean save) {
            this.exception = exception;
            this.save = save;
        }
    }

    /**
     * The save flag is the caller's save argument, or, when raised from an attendance callback,
     * whether a prospect was still held.
     */
    public class ProspectFailedEvent extends ErrorInfo {
        public final Exception exception;
        public final boolean save;

        public ProspectFailedEvent(Exception exception, boolean save) {
            this.exception = exception;
            this.save = save;
        }
    }

    public ClienteProspeccao getProspect() {
        return this.prospect;
    }

    /**
     * The IONV_ROTAS_2 flag chooses the location source; when no fix is available, location stays
     * null and createProspect reports a failure event instead of throwing.
     */
    public void fetchCurrentLocation() {
        boolean ionRotas2 = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2);
        Location location = null;
        if (ionRotas2) {
            TrackedLocation trackerLocation = LocationManager2.getInstance().getLastLocation();
            if (trackerLocation != null) location = Location.convertFromAndroidLocation(trackerLocation.toLocation());
        } else {
            android.location.Location trackerLocation = LocationTracker.getInstance().getBestLocation();
            if (trackerLocation != null) location = Location.convertFromAndroidLocation(trackerLocation);
        }
        createProspect(location);
    }

    /**
     * ProspectCreatingEvent is always posted first, followed by either ProspectCreatedEvent or
     * ProspectCreationFailedEvent; exceptions are caught and never reach the caller.
     */
    public void createProspect(Location location) {
        //notify
        this.eventBus.post(new ProspectCreatingEvent());

        boolean status = true;
        try {
            if (location == null) {
                // Set before the throw so that the failure event can mark the missing-location
                // case with false.
                status = false;
                throw new IonException("Não foi possível obter a localização atual");
            }

            // The prospect is assigned before check-in, so it stays in the field even if
            // checkInProspect throws.
            prospect = new ClienteProspeccao();
            prospect.setUserId(SessionManager.getInstance().getCurrentUser().getUserID());
            prospect.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
            prospect.setLatitude(location.getLatitude());
            prospect.setLongitude(location.getLongitude());
            prospect.setProspectDate(new Date());
            prospect.setProspectId(UUID.randomUUID().toString());

            // With checking enabled, ProspectCreatedEvent is posted later by
            // onAttendanceCreatedEvent rather than here.
            if (AttendanceManager.getInstance().isCheckingEnabled()) {
                AttendanceManager.getInstance().checkInProspect(prospect.getProspectId(), "cliente_prospec_handler");
            } else {
                //notify
                this.eventBus.post(new ProspectCreatedEvent());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            //notify
            this.eventBus.post(new ProspectCreationFailedEvent(e, status));
        }
    }

    public void finishProspect(boolean save) {
        //notify
        this.eventBus.post(new ProspectSaveStartedEvent());

        try {
            // Saving needs a prospect with a non-empty razão social and a non-null result;
            // otherwise ProspectFailedEvent is posted with save true and the prospect is left as
            // it was.
            if (save) {
                if (prospect == null || TextUtils.isEmpty(prospect.getRazaoSocial()) || prospect.getProspectResult() == null) {
                    throw new IonException("Objeto inválido");
                }

                RestSchedulerManager.getInstance().saveJson("POST_PROSPEC", prospect);

                if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                    RouteEventTracker tracker = RouteEventTracker.getInstance();
                    JsonBuilder json = new JsonBuilder();
                    json.put("date_millis", new Date().getTime());
                    json.put("razao_social", prospect.getRazaoSocial());
                    json.put("fantasia", prospect.getRazaoSocial());
                    json.put("cnpj", prospect.getCnpj());
                    json.put("email", prospect.getEmail());
                    json.put("telefone", prospect.getTelefone());
                    tracker.postEvent("ON_PROSPEC_SAVED", json, null);
                }
            } else {
                if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                    RouteEventTracker tracker = RouteEventTracker.getInstance();
                    JsonBuilder json = new JsonBuilder();
                    json.put("date_millis", new Date().getTime());
                    tracker.postEvent("ON_PROSPEC_ABORTED", json, null);
                }
            }

            // Kept only when saving, so the attendance callbacks can report whether it was saved.
            if (!save) prospect = null;

            // With checking enabled, the final event comes from onAttendanceFinalizedEvent or
            // onAttendanceFinalizationExceptionEvent, which read the prospect field; otherwise the
            // prospect is cleared and the event is posted here.
            if (AttendanceManager.getInstance().isCheckingEnabled()) {
                AttendanceManager.getInstance().finishAttendance("cliente_prospec_handler", 1);
            } else {
                prospect = null;
                //notify
                this.eventBus.post(new ProspectFinalizedEvent(save));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            //notify
            this.eventBus.post(new ProspectFailedEvent(e, save));
        }
    }

    public void register(Object o) {
        AttendanceManager.getInstance().register(this);
        this.eventBus.register(o);
    }

    /**
     * Detaches this handler from attendance events even when other listeners are still registered
     * on its bus.
     */
    public void unregister(Object o) {
        AttendanceManager.getInstance().unregister(this);
        this.eventBus.unregister(o);
    }

    /**
     * Delivered on the main thread; this handler and onAttendanceFinalizingEvent do nothing after
     * the code filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceCreatingEvent(AttendanceConflictException event) {
        if (!event.matchesCode("cliente_prospec_handler")) return;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceCreationExceptionEvent(AttendanceWrappedException event) {
        if (!event.matchesCode("cliente_prospec_handler")) return;

        // Reported with a generic message and save false, so listeners cannot tell this case apart
        // from a missing location.
        this.eventBus.post(new ProspectCreationFailedEvent(new Exception("Não foi possível criar a prospecção."), false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceCreatedEvent(AttendanceRejectedException event) {
        if (!event.matchesCode("cliente_prospec_handler")) return;

        this.eventBus.post(new ProspectCreatedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceFinalizingEvent(AttendanceInvalidException event) {
        if (!event.matchesCode("cliente_prospec_handler")) return;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceFinalizedEvent(AttendanceTimeoutException event) {
        if (!event.matchesCode("cliente_prospec_handler")) return;

        // finishProspect keeps the prospect only when saving, so this reports whether it was saved.
        boolean saved = prospect != null;
        // Cleared after it is read, so the handler holds no prospect once finishing completes.
        prospect = null;
        this.eventBus.post(new ProspectFinalizedEvent(saved));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceFinalizationExceptionEvent(AttendanceIOException event) {
        if (!event.matchesCode("cliente_prospec_handler")) return;

        // Clears the prospect even when a save was requested, so a retry of finishProspect with
        // save true then fails its validity check.
        boolean saved = prospect != null;
        prospect = null;
        this.eventBus.post(new ProspectFailedEvent(event.getCause(), saved));
    }
}
