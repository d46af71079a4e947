/*
 * Sends route tracking actions to the server: route events, check-in and check-out attendance
 * records, work journey entries and location coordinates. Each is read from the action's JSON
 * command data and posted through the V2 RouteService using the Gson from GsonProvider. For events
 * and coordinates, the IONV_ROTAS_2 setting combined with a marker substring in the command data
 * (sellerId or tripId) selects between two payload forms and service methods. That choice is made
 * again inside the send callback. Attendance records get their trip id and activity filled in
 * before posting, and actions retried more than 20 times are aborted.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.checking.Attendance;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiVersion;
import br.com.fentanix.ionvendas.api.routing.routes.RouteService;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.attendance.PostAttendanceModel;
import br.com.fentanix.ionvendas.webapi.models.ponto_eletronico.PostJourneyModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteEventModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.UUID;

public class RouteRestProcess extends RestActionSender {

    /**
     * Single shared instance. getInstance creates it once and afterwards only updates its Context.
     */
    private static RouteRestProcess instance;

    /// Construct process
    private RouteRestProcess(Context context)
    {
        // Registers the process name and the six command IDs that dispatch handles.
        super(
                "RotasRestProcess",
                new String[] {
                        "POST_ROUTE_EVENT",
                        "POST_CHECK_IN",
                        "POST_CHECK_OUT",
                        "POST_PONTO_ENTRADA",
                        "POST_PONTO_SAIDA",
                        "POST_ROUTE_COORDINATE"
                },
                context
        );

        // Priority 10, compared with 0 for the appointment process.
        setPriority(10);
    }

    /// Obtain the singleton RouteRestProcess object
    public static RouteRestProcess getInstance(Context context) {
        // The first call creates the instance, and later calls rebind it to the given Context
        // before returning it.
        if (instance == null) {
            synchronized (RouteRestProcess.class) {
                instance = new RouteRestProcess(context);
            }
        } else {
            instance.setContext(context);
        }

        return RouteRestProcess.instance;
    }

    /**
     * After the base retry handling, aborts any action past 20 retries regardless of
     * configuration. For example, count 21 is marked ABORTED and its last error message is logged.
     */
    @Override
    protected void onRetryScheduled(RestAction action) {
        super.onRetryScheduled(action);

        if (action.getRetryCount() > 20) {
            action.setStatus(RestAction.RestActionStatus.ABORTED);
            ErrorLogger.logMessage("Tentativas de envio ultrapassaram o limite de 20, tendo: " + action.getRetryCount() + " Action: " + action.getActionID());
            ErrorLogger.logException(new Exception("RestAction sera gravado como ABORTADO. \u00daltimo erro: " + action.getErrorMessage()));
        }
    }

    /**
     * Converts one action's command data into a request model and enqueues the matching
     * RouteService call. Command IDs not listed fall through without enqueuing anything.
     */
    @Override
    protected void dispatch(ActionContext actionContext) {
        RestAction action = actionContext.getAction();

        switch (action.getCommandID()) {
            case "POST_ROUTE_EVENT": {
                String data = action.getCommandData();
                RouteEventModel event = null;

                // The new event form is used only when IONV_ROTAS_2 is on and the raw JSON text
                // contains sellerId. This is a substring test, so sellerId appearing anywhere in
                // the text counts.
                if (data.contains("sellerId") && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                    ErrorLogger.logMessage("Enviando evento para o Rotas 2.0");

                    event = parseJson(data, RouteEventModel.class);
                    // Telemetry without a trip id gets a fresh random UUID, which is logged
                    // together with the action id.
                    if (event.getTelemetry() != null && event.getTelemetry().getTripId() == null) {
                        String tripID = UUID.randomUUID().toString();
                        event.getTelemetry().setTripId(tripID);
                        LogManager.info(getProcessName(), "Alimentando TripId: " + tripID + " ActionID: " + action.getActionID());
                        ErrorLogger.logMessage("Alimentando TripId: " + tripID + " ActionID: " + action.getActionID());
                    }

                    // Missing telemetry activity defaults to UNKNOWN.
                    if (event.getTelemetry() != null && event.getTelemetry().getActivity() == null)
                        event.getTelemetry().setActivity("UNKNOWN");

                } else {
                    ErrorLogger.logMessage("Enviando evento para o Rotas 1.0");

                    try {
                        // If Gson parsing yields no object, or the object lacks eventID or
                        // eventDate, the event is rebuilt by hand. eventDate is then read as epoch
                        // milliseconds, so a value of 1000 becomes one second past the epoch.
                        event = parseJson(data, RouteEventModel.class);

                        if (event == null || event.getEventID() == null || event.getEventDate() == null) {
                            JsonObject jsonRoot = new JsonParser().parse(data).getAsJsonObject();

                            event = new RouteEventModel();
                            event.setEventID(jsonRoot.get("eventID").getAsString());
                            event.setEventDate(new Date(jsonRoot.get("eventDate").getAsLong()));
                            event.setEventData(jsonRoot.get("eventData").getAsString());
                        }
                    } catch (Exception e) {
                        // Any parse failure in this branch marks the action ABORTED and returns
                        // before enqueuing, so the bad data is not sent or retried.
                        ErrorLogger.logException(new Exception("Json bad format: " + data));
                        action.setStatus(RestAction.RestActionStatus.ABORTED);
                        return;
                    }
                }

                // Copied into an effectively final local so the lambda can capture it.
                RouteEventModel finalEvent = event;
                actionContext.enqueueWithGson(ApiVersion.V2, RouteService.class, GsonProvider.getGson(), (actionContext1, sent, service) -> {
                    // The same sellerId and IONV_ROTAS_2 test is evaluated again when the request
                    // is built, choosing postEvent or postRouteEvent.
                    if (data.contains("sellerId") && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2))
                        return service.postEvent(finalEvent);
                    else
                        return service.postRouteEvent(finalEvent);
                });
                break;
            }

            case "POST_CHECK_IN":
            case "POST_CHECK_OUT": {
                // Check-in and check-out share one Attendance payload. The trip id work below runs
                // only when the check-in and its location data both exist.
                Attendance attendance = parseJson(action.getCommandData(), Attendance.class);

                if (attendance.getCheckIn() != null && attendance.getCheckIn().getLocationData() != null) {
                    // The trip id is the first non-null of: check-in location data, check-in,
                    // check-out location data, then the attendance id. For example, if only the
                    // check-out location data holds T, both check-in fields become T.
                    String tripI = null;
                    if (attendance.getCheckIn().getLocationData().getTripId() != null)
                        tripI = attendance.getCheckIn().getLocationData().getTripId();
                    else if (attendance.getCheckIn().getTripId() != null)
                        tripI = attendance.getCheckIn().getTripId();
                    else if (attendance.getCheckOut() != null && attendance.getCheckOut().getLocationData().getTripId() != null)
                        tripI = attendance.getCheckOut().getLocationData().getTripId();
                    else
                        tripI = attendance.getId();

                    // An empty or null result leaves the trip ids as they are. For POST_CHECK_OUT,
                    // the check-out and its location data are updated as well.
                    if (!TextUtils.isEmpty(tripI)) {
                        LogManager.info(getProcessName(), "Alimentando TripId: " + tripI + " ActionID: " + action.getActionID());
                        ErrorLogger.logMessage("Alimentando TripId: " + tripI + " ActionID: " + action.getActionID());
                        attendance.getCheckIn().getLocationData().setTripId(tripI);
                        attendance.getCheckIn().setTripId(tripI);
                        if (action.getCommandID().equals("POST_CHECK_OUT")) {
                            attendance.getCheckOut().getLocationData().setTripId(tripI);
                            attendance.getCheckOut().setTripId(tripI);
                        }
                    }

                    // Missing activity defaults to UNKNOWN on the check-in, and also on the
                    // check-out for POST_CHECK_OUT.
                    if (attendance.getCheckIn().getLocationData().getActivity() == null)
                        attendance.getCheckIn().getLocationData().setActivity("UNKNOWN");

                    if (action.getCommandID().equals("POST_CHECK_OUT") && attendance.getCheckOut().getLocationData().getActivity() == null)
                        attendance.getCheckOut().getLocationData().setActivity("UNKNOWN");
                }

                // Post the attendance
                final PostAttendanceModel postAttendance = PostAttendanceModel.fromAttendance(attendance);
                // Logs the check-in telemetry trip id of the converted model, printing null when
                // it is absent.
                LogManager.info(getProcessName(), "TripId IN: " + (postAttendance.getCheckIn().getTelemetry().getTripId() == null ? "null" : postAttendance.getCheckIn().getTelemetry().getTripId()));
                ErrorLogger.logMessage("TripId IN: " + (postAttendance.getCheckIn().getTelemetry().getTripId() != null ? postAttendance.getCheckIn().getTelemetry().getTripId() : "null"));
                // A synthetic exception is logged so that each attendance send is recorded in the
                // error log.
                ErrorLogger.logException(new Exception("Enviando Attendance."));
                actionContext.enqueueWithGson(ApiVersion.V2, RouteService.class, GsonProvider.getGson(), (actionContext1, sent, service) -> service.postAttendance(postAttendance));
                break;
            }
            case "POST_PONTO_ENTRADA":
            case "POST_PONTO_SAIDA": {
                // Entry and exit share one path: the command data is parsed as JornadaTrabalho,
                // converted and posted.
                JornadaTrabalho jornada = parseJson(action.getCommandData(), JornadaTrabalho.class);
                final PostJourneyModel postJourney = PostJourneyModel.fromJornadaTrabalho(jornada);

                actionContext.enqueueWithGson(ApiVersion.V2, RouteService.class, GsonProvider.getGson(), (actionContext1, sent, service) -> service.postJourney(postJourney));
                break;
            }
            case "POST_ROUTE_COORDINATE": {
                try {
                    RouteCoordinateModel finalCoordinate = null;

                    // The telemetry form needs tripId somewhere in the raw JSON and IONV_ROTAS_2
                    // on. Otherwise the data is read as a Location and mapped field by field.
                    if (action.getCommandData().contains("tripId") && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                        ErrorLogger.logMessage("Enviando coordenada para o Rotas 2.0");
                        LocationData data = parseJson(action.getCommandData(), LocationData.class);
                        if (data != null) {
                            finalCoordinate = RouteCoordinateModel.fromLocationData(data);
                        }
                    } else {
                        ErrorLogger.logMessage("Enviando coordenada para o Rotas 1.0");
                        Location coordinate = parseJson(action.getCommandData(), Location.class);

                        if (coordinate != null) {
                            finalCoordinate = new RouteCoordinateModel();
                            // getTime is passed to Date(long), so the stored time is taken as
                            // epoch milliseconds.
                            finalCoordinate.setDate(new Date(coordinate.getTime()));
                            finalCoordinate.setLatitude(coordinate.getLatitude());
                            finalCoordinate.setLongitude(coordinate.getLongitude());
                            finalCoordinate.setAccuracy(coordinate.getAccuracy());
                            finalCoordinate.setAltitude(coordinate.getAltitude());
                            finalCoordinate.setSpeed(coordinate.getSpeed());
                            finalCoordinate.setBearing(coordinate.getBearing());
                            finalCoordinate.setProvider(coordinate.getProvider());

                            // Battery state and seller id come from the tracker and the session at
                            // dispatch time, not from the stored data.
                            finalCoordinate.setBatteryLevel(LocationTracker.getInstance().getBatteryLevel());
                            finalCoordinate.setBatteryCharging(LocationTracker.getInstance().isCharging());

                            finalCoordinate.setSellerId(SessionManager.getInstance().getVendedor().getCodvendedor());
                        }
                    }

                    // Effectively final copy for the lambda. It stays null when parsing returned
                    // null.
                    RouteCoordinateModel finalCoordinate1 = finalCoordinate;
                    actionContext.enqueueWithGson(ApiVersion.V2, RouteService.class, GsonProvider.getGson(), (actionContext1, sent, service) -> {
                        // Repeats the tripId and IONV_ROTAS_2 test on the command data of the
                        // callback's second argument, choosing postTelemetry or
                        // postRouteCoordinates.
                        if (sent.getCommandData().contains("tripId") && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2))
                            return service.postTelemetry(finalCoordinate1);
                        else
                            return service.postRouteCoordinates(finalCoordinate1);
                    });
                } catch (Exception exception) {
                    // Any exception while building or enqueuing is logged as a warning along with
                    // the raw data. The action's status is not changed here.
                    LogManager.warn(getProcessName(), "Dados de localizacao invalidos. " + action.getCommandData());
                    ErrorLogger.logException(exception);
                }

                break;
            }
        }
    }
}
