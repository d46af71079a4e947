/*
 * Builds and checks seller attendances for clients or prospects. createAttendance measures the
 * seller's distance to the client's stored coordinates, loading them first if missing, and returns
 * a new Attendance with its check-in filled; registerCheckOut later fills the check-out of that
 * same object. canStartAttendance asks the shared AttendanceManager whether another attendance is
 * open, may check it out automatically, and reports conflicts through an AlertsHandler or an
 * exception. startAttendance calls it before forcing a check-in, then rethrows any failure the
 * manager posted as an event to ExceptionListener while that listener was registered.
 */
package br.com.fentanix.ionvendas.bll;

import android.location.Location;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.events.dispatch.EventDispatcher;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.entity.checking.Attendance;
import br.com.fentanix.ionvendas.entity.checking.Checking;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.attendance.exception.ClientNotNearbyException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceWrappedException;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.GeoLogger;
import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.query.FilterSet;

import org.greenrobot.eventbus.Subscribe;

import java.util.Date;
import java.util.UUID;

public class AttendanceService extends AbstractDisposable {

    /**
     * Collects the cause of an AttendanceWrappedException delivered by the AttendanceManager while
     * registered; register must come before the manager call whose failures should be seen, and
     * unregister afterwards so later events no longer reach it.
     */
    public static class ExceptionListener extends EventDispatcher {

        /**
         * Starts empty and holds the latest cause received, so a later event overwrites an earlier
         * one.
         */
        public final Holder<Exception> result = new Holder<Exception>(null);

        public void register() {
            AttendanceManager.getInstance().register(this);
        }

        public void unregister() {
            AttendanceManager.getInstance().unregister(this);
        }

        @Subscribe
        public void onEvent(AttendanceWrappedException e) {
            result.value = e.getCause();
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * Fills the client's geo reference from local storage by client code, only when it has no
     * coordinates yet; any lookup failure is rethrown unchecked, and the lookup object is disposed
     * either way.
     */
    public void loadGeoReference(Cliente cliente) {
        if (!cliente.hasCoordinates()) {
            ClienteGeoRefBll bll = new ClienteGeoRefBll();
            FilterSet filter = new FilterSet();

            filter.addFilter(ClienteFilter.CODCLI(cliente.getCodcli()));
            try {
                cliente.setGeoReferencia(bll.findLocalizacao(filter));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } finally {
                bll.dispose();
            }
        }
    }

    /**
     * The returned attendance is not stored here; the caller keeps it and later passes it to
     * registerCheckOut. Example: tolerance 100 m and a measured distance of 150 m give type 1 and,
     * unless ignoreGeofency is set, a ClientNotNearbyException; 80 m gives type 0. Without a
     * client, a non-empty prospectId is required and the type is always 1.
     */
    public Attendance createAttendance(final int checkOption,
                                       final Cliente client,
                                       final String prospectId,
                                       final LocationData locationData,
                                       final String appointmentId,
                                       final boolean isInRoute,
                                       final float maxDistanceTolerance,
                                       final boolean ignoreGeofency) throws Exception {

        Preconditions.requireNotNull(locationData, "LocationData object can not be null");

        boolean thereNeighbourClients = false;
        boolean validationRequiresException = false;

        // 1 when the seller is farther from the client than the tolerance (or has no client), 0 otherwise
        int attendanceType = 0;

        if (client != null) {
            // Same lookup as loadGeoReference, but a failure propagates as the checked exception
            // instead of being wrapped.
            if (!client.hasCoordinates()) {
                ClienteGeoRefBll bll = new ClienteGeoRefBll();
                FilterSet filter = new FilterSet();

                filter.addFilter(ClienteFilter.CODCLI(client.getCodcli()));
                try {
                    client.setGeoReferencia(bll.findLocalizacao(filter));
                } finally {
                    bll.dispose();
                }
            }

            // Without coordinates the geofence can't be checked, so this fails unless
            // ignoreGeofency was requested; with ignoreGeofency, distance stays null and the type
            // stays 0.
            if (!ignoreGeofency && !client.hasCoordinates()) {
                throw new ClientNotNearbyException(client, "Esse cliente não possui uma localização válida definida.");
            }

            Float distance = null;

            if (client.hasCoordinates()) {
                final Location toTarget = new Location("cliente");

                toTarget.setLatitude(client.getGeoReferencia().getLatitude());
                toTarget.setLongitude(client.getGeoReferencia().getLongitude());

                // Distance in meters from the seller's reported position to the client's stored
                // position.
                distance = locationData.toLocation().distanceTo(toTarget);
            }

            if (distance != null) {
                if (distance > maxDistanceTolerance) {
                    attendanceType = 1;
                } else {
                    attendanceType = 0;
                }

                // Only the far case under an active geofence fails; with ignoreGeofency a far
                // attendance is still created with type 1.
                validationRequiresException = !ignoreGeofency && attendanceType != 0;

                if (validationRequiresException) {

                    // The rejected position is logged only when the geolocation-log setting is
                    // enabled, and before the throw.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS_GEOLOCALIZACAO)) {
                        GeoLogger.getInstance().logClienteGeo(
                                "Attendances",
                                client.getCodcli(),
                                IonApplication.getInstance().getApplicationContext(),
                                "DistanciaMaior",
                                locationData.toLocation(),
                                client.getGeoReferencia()
                        );
                    }
                    throw new ClientNotNearbyException(client, "Você deve estar no cliente para iniciar o atendimento para ele.");
                }
            }

            // attendanceType must be valid when reach this instruction..
        } else {
            if (prospectId == null || prospectId.isEmpty()) {
                throw new IonException("Um objeto \"Cliente\" ou o \"prospect ID\" deve ser informado para a criação de um atendimento");
            }

            attendanceType = 1;
        }

        final Attendance attendance = new Attendance();

        attendance.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
        attendance.setAttendanceType(attendanceType);

        // More than one client near the current position marks the attendance as having
        // neighbours; the list comes from the AttendanceManager.
        thereNeighbourClients = AttendanceManager.getInstance().fetchNearbyClients().size() > 1;

        attendance.setThereNeighbourClients(thereNeighbourClients);

        // Set client or prospect attributes
        attendance.setCliente(client);

        if (client != null) {
            attendance.setCodCli(client.getCodcli());
            attendance.setRazaoSocial(client.getRazaoSocial());
            // Clients without coordinates, possible only with ignoreGeofency, are stored with 0
            // latitude and longitude.
            attendance.setLatitudeCli(client.hasCoordinates() ? client.getGeoReferencia().getLatitude() : 0);
            attendance.setLongitudeCli(client.hasCoordinates() ? client.getGeoReferencia().getLongitude() : 0);
        } else {
            attendance.setProspectId(prospectId);
        }

        // Each attendance gets a fresh random UUID as its id.
        attendance.setId(UUID.randomUUID().toString());
        attendance.setInRoute(isInRoute);
        attendance.setIgnoreGeofency(ignoreGeofency);
        attendance.setAppointmentId(appointmentId);

        // The check-in is stamped with the current time and the given location, and carries that
        // location's trip id.
        attendance.setCheckIn(new Checking(checkOption));
        attendance.getCheckIn().setDate(new Date());
        attendance.getCheckIn().setLocationData(locationData);
        attendance.getCheckIn().setTripId(locationData.getTripId());

        return attendance;
    }

    /**
     * Completes an attendance built by createAttendance: it needs a check-in and no check-out yet,
     * so a second call fails the requireNull precondition instead of overwriting the first
     * check-out.
     */
    public void registerCheckOut(final int checkOption,
                                 final Attendance attendance,
                                 final LocationData locationData) {

        Preconditions.requireNotNull(attendance, "Attendance object can not be null");
        Preconditions.requireNotNull(locationData, "LocationData object can not be null");

        Preconditions.requireNotNull(attendance.getCheckIn(), "Attendance object passed is was not initialized yet");
        Preconditions.requireNull(attendance.getCheckOut(), "Attendance object passed is already finalized");

        attendance.setCheckOut(new Checking(checkOption));
        attendance.getCheckOut().setLocationData(locationData);
        attendance.getCheckOut().setDate(new Date());
        attendance.getCheckOut().setTripId(locationData.getTripId());
    }

    /**
     * Returns true when an attendance is still open after this call, which startAttendance treats
     * as the signal to stop. With automatic checking on, an open attendance is checked out when a
     * different client's stored position is closer than the geofence tolerance; for example
     * tolerance 50 m and distance 30 m closes it and the method returns false. If an attendance
     * for another client stays open, the conflict is added as error 9052 to alerts, or thrown when
     * alerts is null.
     */
    public boolean canStartAttendance(final Cliente cliente, final AlertsHandler alerts) {
        boolean inAtendimento = AttendanceManager.getInstance().isAttending();

        if (inAtendimento && AttendanceManager.getInstance().isAutomaticChecking()) {

            // Tries to check out if the client is nearby for the current attendance
            ClienteGeoRef geoRef = cliente.getGeoReferencia();

            // The geo reference is loaded lazily and can stay null if storage has none.
            if (geoRef == null) {
                loadGeoReference(cliente);
                geoRef = cliente.getGeoReferencia();
            }

            boolean inAtendedClient = cliente.equals(AttendanceManager.getInstance().getAttendance().getCliente());
            // The attended client itself never triggers the automatic check-out, and only valid
            // coordinates are compared.
            boolean canDetectGeo = !inAtendedClient &&
                    geoRef != null &&
                    geoRef.hasValidCoordinates();

            if (canDetectGeo) {

                final float toleranceInMeters = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_TOLERANCIA).floatValue();
                final float[] resultDistance = new float[1];

                // Verifica a distância
                final Location target = geoRef.toLocation();

                // A zero latitude or longitude counts as no coordinate, so no check-out is
                // attempted.
                boolean targetCoordinate = target != null && !NumberUtils2.isNullOrZero(target.getLatitude()) && !NumberUtils2.isNullOrZero(target.getLongitude());

                if (targetCoordinate) {

                    final br.com.fentanix.ionvendas.entity.system.Location location;

                    // Position source: the newer location manager, stopped first if tracking, when
                    // IONV_ROTAS_2 is set; nothing in a test environment; otherwise the
                    // LocationTracker.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                        LocationManager2.getInstance().stopTrackingIfRunning();

                        final TrackedLocation localizacao = LocationManager2.getInstance().getCurrentLocation();
                        final Location lastKnown = localizacao != null ? localizacao.toLocation() : null;

                        location = br.com.fentanix.ionvendas.entity.system.Location.convertFromAndroidLocation(lastKnown);
                    } else if (IonApplication.getInstance().isTestEnvironment()) {
                        location = br.com.fentanix.ionvendas.entity.system.Location.convertFromAndroidLocation(null);
                    } else {
                        location = br.com.fentanix.ionvendas.entity.system.Location.convertFromAndroidLocation(LocationTracker.getInstance().getCurrentLocation());
                    }

                    // distanceBetween writes the distance in meters into resultDistance[0].
                    Location.distanceBetween(target.getLatitude(), target.getLongitude(), location.getLatitude(), location.getLongitude(), resultDistance);

                    if (resultDistance[0] < toleranceInMeters) {
                        try {
                            // A failed automatic check-out is rethrown unchecked and ends the
                            // method.
                            AttendanceManager.getInstance().checkOut(1);
                            inAtendimento = false;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }

                } // In case we cant verify coordinates, we will not allow check out
            }
        }

        // Checked again after the possible check-out, reading the manager's current attendance.
        if (inAtendimento && !cliente.equals(AttendanceManager.getInstance().getAttendance().getCliente())) {
            final String message = "O atendimento atual está registrado para o cliente " +
                    String.valueOf(AttendanceManager.getInstance().getAttendance().getCliente()) +
                    (AttendanceManager.getInstance().isManualCheckingEnabled()
                    ? ". Você deve atende-lo primeiro e/ou realizar check-out na tela inicial do app."
                    : ". Você deve atende-lo primeiro.");

            if (alerts == null) {
                throw new IonRuntimeException(message);
            }
            alerts.addError(9052, message);
        }

        return inAtendimento;
    }

    /**
     * Ends silently when an attendance is still open, since canStartAttendance already reported
     * it. With manual checking, no open attendance and alerts given, the first call only adds
     * informative alert 15003 and returns; once alerts contain 15003, the next call goes on to
     * force the check-in.
     */
    public void startAttendance(final Cliente cliente,
                                final AlertsHandler alerts,
                                boolean ignoreDistance) throws Exception {

        if (canStartAttendance(cliente, alerts)) {
            return;
        }

        // In some cases, we can ask the user if it want's to check in to
        // start the attendance with it or not. This dialogs informs the
        // user that the "check in" will be done on the time of the recent
        // order he took.
        if (alerts != null && AttendanceManager.getInstance().isManualCheckingEnabled() && !AttendanceManager.getInstance().isAttending() && !alerts.containsAlert(15003)) {
            alerts.addInformative(15003, "Você não fez check-in para esse cliente. Isso será feito agora e o atendimento a ele terá como início o início desse pedido.");
            return;
        }

        // Mandamos começar o atendimento
        final ExceptionListener listener = new ExceptionListener();
        listener.register();
        try {
            AttendanceManager
                    .getInstance()
                    .checkInForced(cliente, 1, ignoreDistance);
        } finally {
            // The listener is unregistered even when checkInForced throws.
            listener.unregister();
        }

        // A captured failure is rethrown as the original cause, after the listener is
        // unregistered.
        if (listener.result.value != null) {
            throw listener.result.value;
        }
    }
}
