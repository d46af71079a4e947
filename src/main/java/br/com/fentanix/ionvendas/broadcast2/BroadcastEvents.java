/*
 * Declares the app's broadcast events as interface methods. Each @BluetoothEvent value is the
 * action string, @Tag carries a tag, and each @ExtraKey parameter is stored under the quoted key.
 * Callers get an implementation from BroadcastHelper.getEvents(), which builds it with
 * BroadcastManager.createProxy, so the interface has no code of its own. Receivers have to match
 * these exact action strings and key strings, so renaming a key here changes what they read.
 */
package br.com.fentanix.ionvendas.broadcast2;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import app.events.broadcast.annotation.Tag;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;

// Each method sends a broadcast with the annotated action; parameters become intent extras
public interface BroadcastEvents {

    @BluetoothEvent("BROADCAST_NEW_COMPANY_ADDED")
    void onNewCompanyAdded(@Tag String tag);

    /**
     * Starts a resource-processing sequence with its total count. onResourceProcessing and
     * onResourceProcessingFinish use the same "totalResources" key, so a receiver reads it the
     * same way from all three actions.
     */
    @BluetoothEvent("BROADCAST_RESOURCE_PROCESSING_START")
    void onResourceProcessingStart(@Tag String tag, @ExtraKey("totalResources") int totalResources);

    /**
     * The customerID, companyID and userID keys recur with identical names across the COMM events
     * and the critical alert. This event passes only the message's string ID, while
     * onCommMessageSent passes the whole Message object.
     */
    @BluetoothEvent("BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY")
    void onCommMessageReceived(@Tag String tag,
                               @ExtraKey("customerID") int customerId,
                               @ExtraKey("companyID") int companyId,
                               @ExtraKey("userID") int userId,
                               @ExtraKey("messageID") String messageId);

    /**
     * percent and fullDatabase are boxed Double and Boolean, so callers may pass null for them,
     * unlike the primitive extras used elsewhere in this interface. The exception is passed as an
     * extra value.
     */
    @BluetoothEvent("BROADCAST_SYNC_NOTIFY")
    void onSyncNotify(@Tag String tag,
                      @ExtraKey("event") TaskEvent event,
                      @ExtraKey("message") String message,
                      @ExtraKey("percent") Double percent,
                      @ExtraKey("exception") Exception exception,
                      @ExtraKey("fullDatabase") Boolean fullDatabase);

    /**
     * The parent is passed as two separate strings, parentID and parentType, rather than as an
     * entity object.
     */
    @BluetoothEvent("BROADCAST_ALERT_CRITICA_NOTIFY")
    void onCriticalAlert(@Tag String tag,
                         @ExtraKey("customerID") int customerId,
                         @ExtraKey("companyID") int companyId,
                         @ExtraKey("userID") int userId,
                         @ExtraKey("criticaID") String criticaId,
                         @ExtraKey("parentID") String parentId,
                         @ExtraKey("parentType") String parentType);

    /**
     * Sends retryCount together with the client ID. onCommOrderNotify has the same shape, with
     * orderID in place of clientID.
     */
    @BluetoothEvent("BROADCAST_COMM_CUSTOMER_NOTIFY")
    void onCommCustomerNotify(@Tag String tag,
                              @ExtraKey("customerID") int customerId,
                              @ExtraKey("companyID") int companyId,
                              @ExtraKey("userID") int userId,
                              @ExtraKey("clientID") String clientId,
                              @ExtraKey("retryCount") int retryCount);

    @BluetoothEvent("BROADCAST_AUTH_AVAILABLE")
    void onAuthAvailable(@Tag String tag, @ExtraKey("data") String data);

    /**
     * A progress step reported as a current/total pair. For example, 3 and 10 let a receiver show
     * 30%. No check here keeps currentResource within totalResources.
     */
    @BluetoothEvent("BROADCAST_RESOURCE_PROCESSING")
    void onResourceProcessing(@Tag String tag,
                              @ExtraKey("currentResource") int currentResource,
                              @ExtraKey("totalResources") int totalResources);

    /**
     * Receivers must register for this action string exactly as written.
     */
    @BluetoothEvent("BROADCAST_RESOURCE_PROCESSING_FINHISH")
    void onResourceProcessingFinish(@Tag String tag, @ExtraKey("totalResources") int totalResources);

    /**
     * Paired with onConsistencyAnalysisStart. Both carry only the tag.
     */
    @BluetoothEvent("BROADCAST_ANALYZE_CONSISTENCY_IN_FINISH_EXECUTE")
    void onConsistencyAnalysisFinish(@Tag String tag);

    @BluetoothEvent("BROADCAST_COMM_MESSAGE_SENT_NOTIFY")
    void onCommMessageSent(@Tag String tag,
                           @ExtraKey("customerID") int customerId,
                           @ExtraKey("companyID") int companyId,
                           @ExtraKey("userID") int userId,
                           @ExtraKey("message") Message message);

    /**
     * Passes the whole Pedido under "pedido", the same key that onPedidoSaved uses, so one reader
     * can serve both actions.
     */
    @BluetoothEvent("BROADCAST_PEDIDO_STATUS_CHANGED")
    void onPedidoStatusChanged(@Tag String tag, @ExtraKey("pedido") Pedido pedido);

    /**
     * Uses the same "cliente" key as onClienteSaved.
     */
    @BluetoothEvent("BROADCAST_CLIENTE_STATUS_CHANGED")
    void onClienteStatusChanged(@Tag String tag, @ExtraKey("cliente") Cliente cliente);

    /**
     * Already carries max, progress and message, so one broadcast gives a receiver the scale and
     * the starting point of the run.
     */
    @BluetoothEvent("BROADCAST_OPTIMIZE_DATABASE_IN_NEW_EXECUTE")
    void onDatabaseOptimizeStart(@Tag String tag,
                                 @ExtraKey("max") int max,
                                 @ExtraKey("progress") int progress,
                                 @ExtraKey("message") String message);

    /**
     * The extra keys are Portuguese while the parameter names are English: saldoAnterior holds
     * previousBalance, saldo holds balance and valor holds amount. Receivers read by the key
     * string.
     */
    @BluetoothEvent("BROADCAST_VENDEDOR_ACC_TRANSFER_EXECUTED")
    void onVendedorAccTransferExecuted(@Tag String tag,
                                       @ExtraKey("transactionID") String transactionId,
                                       @ExtraKey("saldoAnterior") double previousBalance,
                                       @ExtraKey("saldo") double balance,
                                       @ExtraKey("valor") double amount);

    @BluetoothEvent("BROADCAST_OPTIMIZE_DATABASE_IN_FINISH_EXECUTE")
    void onDatabaseOptimizeFinish(@Tag String tag);

    /**
     * The new status is sent as a string under "statusValue", not as a typed value.
     */
    @BluetoothEvent("BROADCAST_COMM_MESSAGE_STATUS_CHANGED")
    void onCommMessageStatusChanged(@Tag String tag,
                                    @ExtraKey("customerID") int customerId,
                                    @ExtraKey("companyID") int companyId,
                                    @ExtraKey("userID") int userId,
                                    @ExtraKey("messageID") String messageId,
                                    @ExtraKey("statusValue") String statusValue);

    @BluetoothEvent("BROADCAST_COMM_ORDER_NOTIFY")
    void onCommOrderNotify(@Tag String tag,
                           @ExtraKey("customerID") int customerId,
                           @ExtraKey("companyID") int companyId,
                           @ExtraKey("userID") int userId,
                           @ExtraKey("orderID") String orderId,
                           @ExtraKey("retryCount") int retryCount);

    /**
     * Unlike the other actions, this one has no BROADCAST_ prefix, so a receiver filtering on that
     * prefix would miss it.
     */
    @BluetoothEvent("ON_MESSAGE_UPDATE_UI_NAVDRAWER")
    void onNavDrawerMessageUpdate(@Tag String tag);

    /**
     * Sends the whole IonCompanyEntry rather than just a company ID.
     */
    @BluetoothEvent("BROADCAST_COMPANY_CHANGED")
    void onCompanyChanged(@Tag String tag, @ExtraKey("companyEntry") IonCompanyEntry companyEntry);

    @BluetoothEvent("BROADCAST_ANALYZE_CONSISTENCY_IN_NEW_EXECUTE")
    void onConsistencyAnalysisStart(@Tag String tag);

    @BluetoothEvent("BROADCAST_REST_ACTION_AVAILABLE")
    void onRestActionAvailable(@Tag String tag, @ExtraKey("restAction") RestAction restAction);

    /**
     * The keys are Portuguese: codigoCliente carries customerCode and nomeCliente carries the
     * name. The three limiteCredito keys carry the previous, current and available limits as
     * doubles.
     */
    @BluetoothEvent("BROADCAST_CLIENTE_LIMCRED_CHANGED")
    void onClienteCreditLimitChanged(@Tag String tag,
                                     @ExtraKey("codigoCliente") int customerCode,
                                     @ExtraKey("nomeCliente") String customerName,
                                     @ExtraKey("limiteCreditoAnterior") double previousCreditLimit,
                                     @ExtraKey("limiteCreditoAtual") double currentCreditLimit,
                                     @ExtraKey("limiteCreditoDisponivel") double availableCreditLimit);

    @BluetoothEvent("BROADCAST_CLIENTE_SAVED")
    void onClienteSaved(@Tag String tag, @ExtraKey("cliente") Cliente cliente);

    @BluetoothEvent("BROADCAST_PEDIDO_SAVED")
    void onPedidoSaved(@Tag String tag, @ExtraKey("pedido") Pedido pedido);
}
