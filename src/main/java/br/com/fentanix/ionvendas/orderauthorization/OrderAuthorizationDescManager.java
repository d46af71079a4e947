/*
 * Applies a JSON batch of authorization responses to an order, and cancels the order when every
 * response in the batch was refused. processAuthorizations parses the array and passes each
 * response to PedidoItemPricing. It then posts a UI refresh and counts the responses by status
 * through PedidoBLL. When all are RECUSADO and the loaded order is pronta-entrega, it cancels the
 * entry, records the order as CANCELADO and notifies the user. The three services are closed by
 * try-with-resources.
 */
package br.com.fentanix.ionvendas.orderauthorization;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemRespostaModel;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Singleton; getInstance checks for null outside the lock and again inside it.
 */
public class OrderAuthorizationDescManager {
    private static volatile OrderAuthorizationDescManager instance;

    /**
     * The volatile field makes the double-checked locking work, so other threads never see a
     * partly built instance.
     */
    public static OrderAuthorizationDescManager getInstance() {
        if (instance==null) {
            synchronized (OrderAuthorizationDescManager.class) {
                if (instance==null) {
                    instance = new OrderAuthorizationDescManager();
                }
            }
        }
        return instance;
    }

    @SneakyThrows
    public void processAuthorizations(String pedidoID, String authorizationsRequestsJsonResponse) {

        OrderAuthorizationDescItemRespostaModel[] arrayAuthorizations = GsonHelper.getInstance().fromJson(authorizationsRequestsJsonResponse, OrderAuthorizationDescItemRespostaModel[].class);

        List<OrderAuthorizationDescItemRespostaModel> authorizationsRespostas = Arrays.asList(arrayAuthorizations);


        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing();
             PedidoBLL pedidoBLL = new PedidoBLL();
             ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {

            for (OrderAuthorizationDescItemRespostaModel resposta : authorizationsRespostas) {
                pedidoItemPricing.applyAuthorizationResponse(pedidoID, resposta);
            }

            // Posted to the main handler, so the UI refresh runs asynchronously, after the
            // responses are applied.
            refreshOrdersUI();

            Map<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> mapCountsResponseStatus = pedidoBLL.countRespostasByStatus(authorizationsRespostas);

            Integer countRecusado = mapCountsResponseStatus.get(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO);
            // A status with no responses is absent from the map, so a null count becomes zero.
            countRecusado = countRecusado!=null ? countRecusado : 0;

            // The countRecusado > 0 guard stops an empty batch (size 0, zero refusals) from
            // cancelling; with three responses, three refusals cancel the order, while two do
            // nothing.
            if (countRecusado > 0 && countRecusado==authorizationsRespostas.size()) {

                //A condicao atual e que o total de recusados tem q ser o total de solicitacoes.


                Pedido pedido = pedidoBLL.carregarPedidoParaExclusao(pedidoID);

                // A null order, or one whose isProntaEntrega is false, stays untouched even when
                // every response was refused.
                if (pedido!=null && pedido.getTipoVenda().isProntaEntrega()) {

                    // The entry is cancelled before the order is recorded as CANCELADO, and only
                    // then is the notification posted.
                    prontaEntregaService.cancelEntrada(pedido.getNumero(), pedido.getDadosExtraCritica());

                    pedidoBLL.createPedidoWithStatus(pedidoID, Pedido.StatusPedido.CANCELADO);
                    notifyAllRejected(pedidoID);

                    String msg = "Pedido nro "+pedido.getNumero()+"/ id: "+pedido.getPedidoID()+"  devolvido automaticamente: 100% recusa na negociação.";
                    LogManager.info("OrderAuthorizationDescManager", msg);
                    // Wrapping the message in an Exception sends this automatic cancellation to
                    // the error log as well as the info log.
                    ErrorLogger.logException(new Exception(msg));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw e;
        }

    }

    private void notifyAllRejected(String pedidoID) {
        IonApplication.getInstance().getMainHandler().post(()->{
            // Runs on the main thread, with the user-facing text taken from the string resources.
            NotificationsManager.getInstance().notifyOrderAllRefused(IonApplication.getInstance(), pedidoID, IonApplication.getInstance().getString(R.string.negociacoes_totalmente_recusadas));
        });
    }

    private void refreshOrdersUI() {
        IonApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NotificationsManager.getInstance().notifyAuthorizationsReceived();
            }
        });
    }

}
