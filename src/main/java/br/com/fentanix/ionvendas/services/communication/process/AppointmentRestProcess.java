/*
 * Sends queued appointment commands to the server. dispatch parses each action's JSON command data
 * into an Appointment and then enqueues a V2 AppointmentService call, whose body depends on the
 * command ID. Close and justify requests take their date from the finalization date of the same
 * data parsed as VendedorCompromisso, while create requests use the parsed "data" field. One
 * shared instance is kept, and each getInstance call gives it the latest Context. onRetryScheduled
 * logs repeated failures and can abort an action after more than 20 retries.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;
import android.util.Log;

import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiVersion;
import br.com.fentanix.ionvendas.api.routing.appointments.AppointmentService;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.routing.appointments.Appointment;
import br.com.fentanix.ionvendas.webapi.models.routing.appointments.AppointmentFinalizeModel;
import br.com.fentanix.ionvendas.webapi.models.routing.appointments.AppointmentJustifyModel;
import br.com.fentanix.ionvendas.webapi.models.routing.appointments.NewAppointmentModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppointmentRestProcess extends RestActionSender {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static AppointmentRestProcess instance;

    /// Construct process
    private AppointmentRestProcess(Context context)
    {
        // Registers the process name and the three command IDs that dispatch switches on.
        super(
                "AppointmentRestProcess",
                new String[] {
                        "CLOSE_APPOINTMENT",
                        "JUSTIFY_APPOINTMENT",
                        "REQUEST_APPOINTMENT"
                },

                context
        );

        // Priority 0 here, while the route process sets 10.
        setPriority(0);
    }

    /// Obtain the singleton AppointmentRestProcess object
    public static AppointmentRestProcess getInstance(Context context) {
        // The first call builds the instance with the given Context. Later calls only replace its
        // Context, so callers always get the same object bound to the most recent Context.
        if (instance == null) {
            synchronized (AppointmentRestProcess.class) {
                instance = new AppointmentRestProcess(context);
            }
        } else {
            instance.setContext(context);
        }

        return instance;
    }

    /**
     * Runs the base retry handling first, then adds periodic logging and the abort rule.
     */
    @Override
    protected void onRetryScheduled(RestAction action) {
        super.onRetryScheduled(action);

        // Logs only at every tenth retry from 10 on. Counts 10, 20 and 30 log, while 11 to 19 do
        // not, so a stuck action writes one log entry per ten attempts.
        if (action.getRetryCount() >= 10 && action.getRetryCount() % 10 == 0) {
            ErrorLogger.logMessage("RestAction contendo varias tentativas count: " + action.getRetryCount() + " Action:" + action.getActionID() + " Command:" + action.getCommandID() + " mensagem:" + action.getErrorMessage());
            ErrorLogger.logException(new Exception("RestAction contendo varias tentativas."));
        }

        // Aborting needs both more than 20 retries and IONV_ABORTAR_REST_ERRO enabled. A count of
        // 20 only logs, and 21 with the flag on is marked ABORTED with an error message. With the
        // flag off, this method never aborts.
        if (action.getRetryCount() > 20 && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ABORTAR_REST_ERRO)) {
            action.setStatus(RestAction.RestActionStatus.ABORTED);
            action.setErrorMessage("Tentativas de envio ultrapassaram o limite de 20");

            Log.e("Erro compromisso", "alterar status de compromisso com erro tendo RetryCount:" + action.getRetryCount());
            ErrorLogger.logMessage("Tentativas de envio ultrapassaram o limite de 20, tendo: " + action.getRetryCount() + " Action: " + action.getActionID());
            ErrorLogger.logException(new Exception("RestAction sera gravado como ABORTADO."));
        }
    }

    /**
     * Builds the request for one action. The three command IDs share the parsing of the command
     * data and differ only in the call made when the queued request runs.
     */
    @Override
    protected void dispatch(ActionContext actionContext) {
        RestAction action = actionContext.getAction();

        switch (action.getCommandID()) {
            case "CLOSE_APPOINTMENT":
            case "JUSTIFY_APPOINTMENT":
            case "REQUEST_APPOINTMENT": {
                // The fields id, data, codVendedor, codcli and sequencia are read without presence
                // checks. location and the four optional fields below may be absent.
                JsonObject jsonRoot = new JsonParser().parse(action.getCommandData()).getAsJsonObject();
                Appointment appointment = new Appointment();

                // Preenche dados básicos
                appointment.setAppointmentID(jsonRoot.get("id").getAsString());

                // Responde a ações DUMMY's
                if (appointment.getAppointmentID().equals("DUMMY")) {
                    // An appointment whose id is DUMMY is marked FINALIZED and returned before
                    // anything is enqueued, so no server call is made.
                    LogManager.info(getProcessName(), "Compromissos DUMMY nao precisam ser processados no WebService");
                    action.setStatus(RestAction.RestActionStatus.FINALIZED);
                    return;
                }

                // Customer and user come from the action's token and the company from its company
                // entry, not from the command data.
                appointment.setCustomerID(actionContext.getToken().getCustomerID());
                appointment.setCompanyID(actionContext.getCompanyEntry().getCompanyID());
                appointment.setUserID(actionContext.getToken().getUserID());

                // A date that does not match the pattern falls back to the current time instead of
                // failing the action.
                try {
                    appointment.setData(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(jsonRoot.get("data").getAsString()));
                } catch (ParseException e) {
                    appointment.setData(new Date(System.currentTimeMillis()));
                }

                appointment.setCodVendedor(jsonRoot.get("codVendedor").getAsInt());
                appointment.setCodCliente(jsonRoot.get("codcli").getAsInt());
                appointment.setSequencia(jsonRoot.get("sequencia").getAsInt());

                // Without a location object, latitude, longitude and accuracy keep the
                // Appointment's defaults, and those values are copied into the coordinate that is
                // sent.
                JsonObject location = jsonRoot.getAsJsonObject("location");

                if (location != null) {
                    appointment.setLatitude(location.get("latitude").getAsDouble());
                    appointment.setLongitude(location.get("longitude").getAsDouble());
                    appointment.setAccuracy(location.get("accuracy").getAsDouble());
                }

                // Optional fields are copied only when present and not JSON null, so a null value
                // leaves the Appointment field untouched. The same rule applies to observacao,
                // codMotivo and pedidoID.
                if (jsonRoot.has("requestData") && !jsonRoot.get("requestData").isJsonNull()) {
                    appointment.setRequestData(jsonRoot.get("requestData").getAsString());
                }

                if (jsonRoot.has("observacao") && !jsonRoot.get("observacao").isJsonNull()) {
                    appointment.setObservacao(jsonRoot.get("observacao").getAsString());
                }

                if (jsonRoot.has("codMotivo") && !jsonRoot.get("codMotivo").isJsonNull()) {
                    appointment.setJustifyID(jsonRoot.get("codMotivo").getAsInt());
                }

                if (jsonRoot.has("pedidoID") && !jsonRoot.get("pedidoID").isJsonNull()) {
                    appointment.setPedidoID((jsonRoot.get("pedidoID").getAsString()));
                }

                // Executa operação no servidor
                actionContext.enqueue(ApiVersion.V2, AppointmentService.class, (actionContext1, sent, service) -> {
                    // Runs when the queued request is built. The coordinate takes its position
                    // fields from the parsed appointment and its battery state from the current
                    // location source.
                    RouteCoordinateModel coordinate = new RouteCoordinateModel();
                    coordinate.setLatitude(appointment.getLatitude());
                    coordinate.setLongitude(appointment.getLongitude());
                    coordinate.setAccuracy(appointment.getAccuracy());

                    // With IONV_ROTAS_2 on, battery data comes from LocationManager2's last
                    // location and stays unset when there is none. Otherwise LocationTracker
                    // supplies it.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                        if (LocationManager2.getInstance().getLastLocation() != null) {
                            coordinate.setBatteryLevel(LocationManager2.getInstance().getLastLocation().getBatteryLevel());
                            coordinate.setBatteryCharging(LocationManager2.getInstance().getLastLocation().isBatteryCharging());
                        }
                    } else {
                        coordinate.setBatteryLevel(LocationTracker.getInstance().getBatteryLevel());
                        coordinate.setBatteryCharging(LocationTracker.getInstance().isCharging());
                    }

                    // Picks the model and the service method by the command ID of the action in
                    // the callback's context.
                    switch (actionContext1.getAction().getCommandID()) {
                        case "REQUEST_APPOINTMENT":
                            // Create requests carry the parsed date, seller, client, note,
                            // coordinate and request data, and reuse the appointment id.
                            NewAppointmentModel newAppointment = new NewAppointmentModel();
                            newAppointment.setDate(appointment.getData());
                            newAppointment.setSellerID(appointment.getCodVendedor());
                            newAppointment.setClientID(appointment.getCodCliente());
                            newAppointment.setObs(appointment.getObservacao());
                            newAppointment.setCoordinate(coordinate);
                            newAppointment.setRequestData(appointment.getRequestData());
                            newAppointment.setId(appointment.getAppointmentID());

                            return service.createAppointment(newAppointment);

                        case "CLOSE_APPOINTMENT": {
                            AppointmentFinalizeModel finalizeModel = new AppointmentFinalizeModel();
                            finalizeModel.setId(appointment.getAppointmentID());
                            finalizeModel.setPedidoID(appointment.getPedidoID());
                            finalizeModel.setObs(appointment.getObservacao());
                            finalizeModel.setCoordinate(coordinate);
                            finalizeModel.setRequestData(appointment.getRequestData());

                            // The finalization date comes from parsing the whole command data
                            // again as VendedorCompromisso, so the "data" field parsed above is
                            // not used for closing.
                            VendedorCompromisso compromisso = GsonHelper.getInstance().fromJson(actionContext1.getAction().getCommandData(), VendedorCompromisso.class);
                            finalizeModel.setDate(compromisso.getDataFinalizacao());
                            return service.finalizeAppointment(finalizeModel);
                        }

                        case "JUSTIFY_APPOINTMENT": {
                            AppointmentJustifyModel justifyModel = new AppointmentJustifyModel();
                            justifyModel.setId(appointment.getAppointmentID());
                            justifyModel.setJustifyID(appointment.getJustifyID());
                            justifyModel.setObs(appointment.getObservacao());
                            justifyModel.setCoordinate(coordinate);
                            justifyModel.setRequestData(appointment.getRequestData());

                            // Justification uses the same finalization-date lookup as closing,
                            // plus codMotivo as JustifyID. When codMotivo was absent, JustifyID
                            // keeps its default.
                            VendedorCompromisso compromisso = GsonHelper.getInstance().fromJson(actionContext1.getAction().getCommandData(), VendedorCompromisso.class);
                            justifyModel.setDate(compromisso.getDataFinalizacao());
                            return service.justifyAppointment(justifyModel);
                        }

                        // Returns null for any command ID other than the three handled.
                        default: return null;
                    }
                });

                break;
            }
        }
    }
}
