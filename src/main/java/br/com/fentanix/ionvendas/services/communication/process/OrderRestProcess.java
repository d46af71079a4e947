/*
 * Sends order actions: a cancellation request and an order sent by email. dispatch builds the
 * request model from the JSON command data and enqueues an OrderService call through
 * ActionContext. For email, a response handler reports the outcome to a MessagesListener broadcast
 * proxy. Both callbacks are posted to the main thread through a Handler. Once the retry count
 * reaches three, the handler finalizes the action.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.api.orders.OrderService;
import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.messages.MessagesListener;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiVersion;
import br.com.fentanix.ionvendas.webapi.models.base.MailAddressModel;
import br.com.fentanix.ionvendas.webapi.models.orders.CancelOrderModel;
import br.com.fentanix.ionvendas.webapi.models.orders.SendOrderByEmailModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.events.broadcast.BroadcastManager;

import retrofit2.Response;

public class OrderRestProcess extends RestActionSender {
    private static OrderRestProcess instance;

    private OrderRestProcess(Context context) {
        super("OrderRestProcess", new String[]{"CANCEL_ORDER_REQUEST", "SEND_ORDER_BY_EMAIL"}, context);
        super.setPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The first call builds the instance; later calls reuse it and swap in the new context.
     */
    public static OrderRestProcess getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderRestProcess.class) {
                instance = new OrderRestProcess(context);
            }
        } else
            instance.setContext(context);

        return instance;
    }

    @Override
    protected void dispatch(ActionContext ctx) {
        RestAction action = ctx.getAction();

        switch (action.getCommandID()) {
            case "CANCEL_ORDER_REQUEST": {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(action.getCommandData()).getAsJsonObject();

                CancelOrderModel model = new CancelOrderModel();
                // requestID and pedidoID must be present: for a missing key, get returns null and
                // getAsString then throws.
                model.setRequestID(obj.get("requestID").getAsString());
                model.setPedidoID(obj.get("pedidoID").getAsString());

                JsonElement sessionID = obj.get("pedidoSessionID");
                // Only an explicit JSON null is replaced, by the all-zero UUID string; the key
                // itself must exist, since an absent key leaves sessionID as Java null.
                model.setPedidoSessionID(sessionID.isJsonNull() ? "00000000-0000-0000-0000-000000000000" : sessionID.getAsString());

                ctx.enqueue(ApiVersion.V2, OrderService.class, (context, act, api) -> api.cancelOrder(model));
                break;
            }
            case "SEND_ORDER_BY_EMAIL": {
                // The Handler on the main looper makes both listener callbacks run on the main
                // thread rather than on the thread that handles the response.
                MessagesListener listener =
                        BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), MessagesListener.class);

                Handler handler = new Handler(Looper.getMainLooper());
                PedidoEmail pedidoEmail = GsonProvider.getGson().fromJson(action.getCommandData(), PedidoEmail.class);

                SendOrderByEmailModel model = new SendOrderByEmailModel();
                // A null order ID is sent as "NONE"; the other fields are copied as they are,
                // nulls included.
                model.setOrderID(pedidoEmail.getPedidoID() != null ? pedidoEmail.getPedidoID() : "NONE");
                model.setOrderNumber(pedidoEmail.getNumeroERP());
                model.setOrderClientID(pedidoEmail.getCodigoCliente());
                model.setAdditionalAttachmentsIds(pedidoEmail.getAdditionalAttachmentsIds());
                model.setOrder(pedidoEmail.getOrder());

                MailAddressModel recipient = new MailAddressModel();
                recipient.setAddress(pedidoEmail.getDestinatario());
                // The single recipient is added to the list the model already holds; the sender
                // carries both name and address.
                model.getRecipients().add(recipient);

                MailAddressModel sender = new MailAddressModel();
                sender.setName(pedidoEmail.getNomeRemetente());
                sender.setAddress(pedidoEmail.getRetemente());
                model.setSender(sender);

                model.setSubject(pedidoEmail.getAssunto());
                model.setBody(pedidoEmail.getMensagem());
                model.setReceiveCopy(pedidoEmail.isEnviarCopiaVendedor());

                ctx.enqueueWithHandler(
                        ApiVersion.V2,
                        OrderService.class,
                        (context, act, api) -> api.sendOrderByEmail(model),
                        new ActionContext.ResponseHandler<Void>() {
                            @Override
                            public boolean handleFailure(ActionContext context, RestAction act, Response<Void> response, Exception error) {
                                // Se já excedeu tentativas:
                                if (context.getAction().getRetryCount() >= 3) {
                                    context.getAction().setStatus(RestAction.RestActionStatus.FINALIZED);

                                    // notifica o listener
                                    handler.post(() ->
                                            listener.onOrderSentEmailException(getProcessName(),
                                                    pedidoEmail,
                                                    new RuntimeException("Número de tentativas de envio excedido"))
                                    );

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onSuccess(ActionContext context, RestAction act, Response<Void> response) {
                                // dispara listener na thread principal
                                handler.post(() ->
                                        listener.onOrderSentEmailNotify(getProcessName(), 0, 0, 0, pedidoEmail)
                                );
                            }
                        }
                );

                break;
            }
        }
    }

}
