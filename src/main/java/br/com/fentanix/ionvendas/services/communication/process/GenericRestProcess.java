/*
 * Sends five kinds of REST actions: an alert status update, a message status update, a competitor
 * quotation, a prospect client, and an AI order result. dispatch switches on the command ID, reads
 * the JSON command data, and hands ActionContext a call factory that builds the Retrofit call,
 * with a response handler only in the alert case. Some cases parse the data in dispatch itself and
 * others inside the factory. In three cases an unparseable payload is logged and the action marked
 * FINALIZED instead of sent.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;

import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.api.messages.MessageService;
import br.com.fentanix.ionvendas.api.orders.OrderService;
import br.com.fentanix.ionvendas.api.pedidoia.PedidoIaService;
import br.com.fentanix.ionvendas.api.routing.routes.RouteService;
import br.com.fentanix.ionvendas.bll.facade.AlertService;
import br.com.fentanix.ionvendas.entity.ClienteProspeccao;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrentes;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiVersion;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;
import br.com.fentanix.ionvendas.webapi.models.alerts.UpdateAlertStatusModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.PostFinalizeSolicitacaoPedidoResultModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Response;

public class GenericRestProcess extends RestActionSender {

    private static GenericRestProcess instance;

    private GenericRestProcess(Context context) {
        super("GenericRestProcess", new String[]{
                "UPDATE_REALTIME_ALERT_STATUS", "UPDATE_MESSAGE_STATUS",
                "ENVIAR_COTACAO_CONCORRENTE", "POST_PROSPEC", "POST_FINISH_PEDIDO_IA"
        }, context);
        super.setPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

    }

    /**
     * The first call builds the instance; later calls reuse it and swap in the new context.
     */
    public static GenericRestProcess getInstance(Context context) {
        if (instance == null) {
            synchronized (GenericRestProcess.class) {
                instance = new GenericRestProcess(context);
            }
        } else
            instance.setContext(context);

        return instance;
    }

    @Override
    protected void dispatch(ActionContext ctx) {
        RestAction action = ctx.getAction();
        String commandId = action.getCommandID();

        switch (commandId) {

            case "UPDATE_REALTIME_ALERT_STATUS": {
                String data = action.getCommandData();

                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(data).getAsJsonObject();
                // AlertID is read from the raw JSON before enqueueing; if the key is absent, get
                // returns null and getAsLong throws in dispatch itself.
                Long alertID = obj.get("AlertID").getAsLong();

                // The local AlertService facade, not the API interface of the same name used
                // below, lives until the response: the factory loads the alert through it and both
                // handler methods dispose it.
                AlertService alertService = new AlertService();

                ctx.enqueueWithHandler(
                        ApiVersion.V2,
                        br.com.fentanix.ionvendas.api.alerts.AlertService.class,
                        (context, act, api) -> {
                            LogManager.info(getProcessName(), "Carregando alerta %d do banco de dados", alertID);
                            Alert alert = alertService.loadAlert(
                                    context.getAction().getCustomerID(),
                                    context.getAction().getCompanyID(),
                                    context.getAction().getUserID(),
                                    alertID);

                            UpdateAlertStatusModel model = new UpdateAlertStatusModel();
                            model.setAlertType("SmartDevice");
                            model.setServiceID(16);
                            model.setAlertID(alertID);
                            // The locally stored status is sent; when the alert is not found in
                            // the database, "FN" is sent instead.
                            model.setStatus(alert != null ? alert.getAlertStatus() : "FN");
                            return api.updateAlertStatus(model);
                        },
                        new ActionContext.ResponseHandler<Void>() {
                            @Override
                            public boolean handleFailure(ActionContext context, RestAction act, Response<Void> response, Exception error) {
                                alertService.dispose();
                                return false;
                            }

                            @Override
                            public void onSuccess(ActionContext context, RestAction act, Response<Void> response) {
                                alertService.dispose();
                            }
                        }
                );
                break;
            }

            case "UPDATE_MESSAGE_STATUS": {
                String mensagemNotificacaoFirebaseJson = action.getCommandData();

                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(mensagemNotificacaoFirebaseJson).getAsJsonObject();
                String messageID = jsonObject.get("MessageID").getAsString();
                // The status string goes through MessageStatus and is sent as that enum's value,
                // together with the message ID.
                Message.MessageStatus messageStatus = Message.MessageStatus.getStatusForValue(jsonObject.get("MessageStatus").getAsString());

                ctx.enqueue(ApiVersion.V2, MessageService.class, (context, act, api) -> api.updateMessageStatus(messageID, messageStatus.getValue()));
                break;
            }

            case "ENVIAR_COTACAO_CONCORRENTE": {

                ctx.enqueueWithGson(ApiVersion.V2, OrderService.class, GsonProvider.getGson(),
                        (context, act, api) -> {
                            String data = act.getCommandData();
                            // Parsing happens inside the factory, from the action's command data
                            // at call time; a null result is logged, the action FINALIZED, and
                            // null returned in place of a call.
                            CotacaoConcorrentes model = parseJson(data, CotacaoConcorrentes.class);

                            if (model == null) {
                                ErrorLogger.logException(new Exception("Json bad format: " + data));
                                act.setStatus(RestAction.RestActionStatus.FINALIZED);
                                return null;
                            }

                            return api.sendQuotation(model);
                        }
                );

                break;
            }

            case "POST_PROSPEC": {
                String data = action.getCommandData();
                // Unlike the quotation case, parsing happens before enqueueing, so a bad payload
                // finalizes the action here and nothing is enqueued.
                ClienteProspeccao model = parseJson(data, ClienteProspeccao.class);

                if (model == null) {
                    ErrorLogger.logException(new Exception("Json bad format: " + data));
                    action.setStatus(RestAction.RestActionStatus.FINALIZED);
                    break;
                }

                ctx.enqueueWithGson(ApiVersion.V2, RouteService.class, GsonProvider.getGson(),
                        (context, act, api) -> api.postProspect(model)
                );
                break;
            }
            case "POST_FINISH_PEDIDO_IA": {

                // This is the only command here sent to API version V3; the others use V2.
                ctx.enqueueWithGson(ApiVersion.V3, PedidoIaService.class, GsonProvider.getGson(), (context, act, api) -> {
                    PostFinalizeSolicitacaoPedidoResultModel model = parseJson(act.getCommandData(), PostFinalizeSolicitacaoPedidoResultModel.class);
                    // Like the other cases, unparseable results are finalized and the call is
                    // skipped by returning null.
                    if (model == null) {
                        ErrorLogger.logException(new Exception("Json bad format: " + act.getCommandData()));
                        act.setStatus(RestAction.RestActionStatus.FINALIZED);
                        return null;
                    }
                    // The request ID and the result body both come from the parsed model and are
                    // passed as separate arguments.
                    return api.postResult(model.getSolitacaoId(), model.getSolicitacaoResultadoRequest());
                });

                break;
            }
        }
    }

}
