/*
 * Collects order and item alert messages into three maps (errors, warnings, informatives) while an
 * order is created, edited, filled with items and saved through the print and session service
 * singletons. registerPedidoAlerts and registerItemAlerts suspend the listeners already registered
 * under their handler ids. They then install callbacks that sort each alert into the maps and set
 * its response status, and they subscribe to order and item events. unregisterAlerts undoes this
 * and restores the suspended listeners, so registration and unregisterAlerts are used as a pair.
 * The order and item operations delegate to the services, then read back alerts or turn failures
 * into entries in the same maps.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.sales.subscribers.OrderMessageSubscriber;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionEventSubscriber;
import br.com.fentanix.ionvendas.error.ErrorWithCause;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public abstract class PedidoManagerBase {
    /**
     * Built from the runtime class name, so each subclass gets its own tag; it names the order
     * listener and is passed to the service calls that take a tag.
     */
    protected final String tag = this.getClass().getName();
    /**
     * Same class name with an _ITEM suffix, used as the default tag for the item listener and for
     * item saves.
     */
    protected final String itemTag = this.getClass().getName() + "_ITEM";
    private AlertListener pedidoAlerts;
    private AlertListener pedidoItemAlerts;
    private OrderMessageSubscriber pedidoEventRouter;
    private PromotionEventSubscriber pedidoItemEventRouter;
    /**
     * The three maps share one key sequence from nextAlertKey, and TreeMap keeps each of them
     * sorted by key.
     */
    private final TreeMap<Integer, Message> warnings = new TreeMap<>();
    private final TreeMap<Integer, Message> errors = new TreeMap<>();
    private final TreeMap<Integer, Message> informatives = new TreeMap<>();
    /**
     * Listeners taken off AlertsManager by either registration; unregisterAlerts adds them back
     * and empties the list.
     */
    private final ArrayList<AlertListener> previousAlertManagers = new ArrayList<>();

    /**
     * The key is one past the combined size of the three maps. For example, with 2 errors, 1
     * informative and no warnings the next key is 4. After clearAlerts the keys start again at 1
     * and rise in insertion order, as long as no put replaces an existing key.
     */
    private int nextAlertKey() {
        return getErrors().size() + getInformatives().size() + getWarnings().size() + 1;
    }

    @SuppressWarnings("SameParameterValue")
    protected void addInformative(String message, int errorInternalCode) {
        getInformatives().put(nextAlertKey(), new Message(errorInternalCode, MessageType.INFORMATIVE, message));
    }

    /**
     * Fixed defaults: order type "T", televendas on, the session's seller, sale type 1, old kit
     * rules, and both order and item alerts.
     */
    public void processAlertsDefault(String tipoEntrega) {
        processAlertsFlags("T", true, SessionManager.getInstance().getVendedor(), tipoEntrega, 1, true, true, true);
    }

    public void processAlertsWithSeller(String tipoPedido, boolean isTelevendas, Vendedor vendedor, String tipoEntrega, int tipoVenda, boolean isKitOldRules) {
        processAlertsFlags(tipoPedido, isTelevendas, vendedor, tipoEntrega, tipoVenda, isKitOldRules, true, true);
    }

    /**
     * Either part can be skipped; with both flags false nothing is registered.
     */
    public void processAlertsFlags(String tipoPedido, boolean isTelevendas, Vendedor vendedor, String tipoEntrega, int tipoVenda, boolean isKitOldRules, boolean processPedido, boolean processPedidoItem) {
        // Verifica se é para configurar alertas ao Criar, alterar um pedido
        if (processPedido)
            registerPedidoAlerts(tipoPedido, isTelevendas, vendedor, tipoEntrega, tipoVenda);

        // Verifica se é para configurar alertas ao criar editar um item
        if (processPedidoItem)
            registerItemAlertsDefault(isKitOldRules);
    }

    public void registerPedidoAlerts(String tipoPedido, boolean isTelevendas, Vendedor vendedor, String tipoEntrega, int tipoVenda) {
        // Only listeners registered with this handler id and its current tag are suspended.
        String currentTag = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoManagerBase").getTag();
        // Suspende os listeners ja registrados; sao restaurados em unregisterAlerts()
        for (AlertListener listener : AlertsManager.getInstance().getListeners("AlertManagerID_PedidoManagerBase", currentTag)) {
            previousAlertManagers.add(listener);
            AlertsManager.getInstance().removeListener(listener);
        }
        AlertListener.Builder alertsBuilder = new AlertListener.Builder();

        alertsBuilder.setHandlerId("AlertManagerID_PedidoManagerBase");
        alertsBuilder.setTag(tag);
        // Runs in three stages. First, custom dialogs are decided by id. Then the generic errors,
        // warnings and informatives are stored and given a status. Finally every non-null list is
        // handed back to the handler, custom dialogs first.
        alertsBuilder.setCallback((ration, alertsResultCall) -> {
            if (alertsResultCall.getCustomDialogs() != null) {
                for (Message alert : alertsResultCall.getCustomDialogs()) {
                    switch (alert.getId()) {
                        // Ids 10001 and 10002 are copied into errors as ERROR messages and abort.
                        case 10001: {
                            getErrors().put(nextAlertKey(), new Message(alert.getId(), MessageType.ERROR, alert.getMessage()));
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                            break;
                        }
                        case 10002: {
                            getErrors().put(nextAlertKey(), new Message(alert.getId(), MessageType.ERROR, alert.getMessage()));
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                            break;
                        }
                        // Confirms with the order type under the extra "MP" and records a note of
                        // WARNING type in the informatives map.
                        case 10005: {
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            alert.getResponse().getExtras().getMap().put("MP", tipoPedido);
                            getInformatives().put(nextAlertKey(), new Message(alert.getId(), MessageType.WARNING, "MODO_PROCESSAMENTO_PEDIDO: " + tipoPedido));
                            break;
                        }
                        case 10006: {
                            // Answers with the televendas flag under "SIM".
                            alert.getResponse().getExtras().getMap().put("SIM", isTelevendas);
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;
                        }
                        case 10010: {
                            alert.getResponse().getExtras().getMap().put("vendedor", vendedor);
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;
                        }
                        // Always answers with the ENTREGA delivery type, whatever tipoEntrega was
                        // passed in.
                        case 10017:
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            alert.getResponse().getExtras().getMap().put("CODIGO", TipoEntrega.ENTREGA.toString());
                            break;
                        case 10012: {
                            // Aborts if any suggestion in the "items" extra is flagged as an
                            // error, stopping at the first one; an empty list confirms.
                            boolean error = false;
                            List<?> list = (List<?>) alert.getExtras().getMap().get("items");
                            //noinspection unchecked
                            for (PedidoSugestao item : (List<PedidoSugestao>) list) {
                                if (item.isError()) {
                                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                                    error = true;
                                    break;
                                }
                            }
                            if (!error) {
                                alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            }
                            break;
                        }

                        // These ids get no status and no entry, so their responses stay as
                        // received.
                        case 10003:
                        case 10009:
                        case 10011:
                        case 10013:
                        case 10014:
                        case 10016:
                        case 10018:
                            break; // não faz nada e não avisa

                        // Confirms and stores a fixed note about the client's titles.
                        case 10007: {
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            getInformatives().put(nextAlertKey(), new Message(alert.getId(), MessageType.WARNING, "Alerta de titulos do Cliente!"));
                            break;
                        }
                        case 10015: {
                            // Only fills the preconfiguration extras, with tipoEntrega as the
                            // branch code and tipoVenda as the sale type. No status is set, so the
                            // response keeps the one it arrived with.
                            alert.getResponse().getExtras().getMap().put("PRECONFIGURACAO_CODFILIAL", tipoEntrega);
                            alert.getResponse().getExtras().getMap().put("PRECONFIGURACAO_CODTIPOVENDA", tipoVenda);
                            break;
                        }
                        default: {
                            // Keyed by the alert id rather than nextAlertKey, so a repeated
                            // unknown id replaces its earlier entry. Only an UNPROCESSED response
                            // is forced to abort; a status set elsewhere is kept.
                            getInformatives().put(alert.getId(), new Message(alert.getId(), MessageType.INFORMATIVE, alert.getMessage() + ": Alerta default não processado corretamente."));
                            if (alert.getResponse().getStatus() == ResponseStatus.UNPROCESSED) {
                                alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                            }
                            break;
                        }
                    }
                }
            }
            // Every generic error aborts, while every warning and informative confirms.
            if (alertsResultCall.getErrors() != null) {
                for (Message alert : alertsResultCall.getErrors()) {
                    getErrors().put(nextAlertKey(), alert);
                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                }
            }
            if (alertsResultCall.getWarnings() != null) {
                for (Message alert : alertsResultCall.getWarnings()) {
                    getWarnings().put(nextAlertKey(), alert);
                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                }
            }
            if (alertsResultCall.getInformative() != null) {
                for (Message alert : alertsResultCall.getInformative()) {
                    getInformatives().put(nextAlertKey(), alert);
                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                }
            }

            // Responses go back only after all statuses above are set, so the handler receives the
            // final decisions.
            if (alertsResultCall.getCustomDialogs() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getCustomDialogs());
            }
            if (alertsResultCall.getErrors() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getErrors());
            }
            if (alertsResultCall.getWarnings() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getWarnings());


            }
            if (alertsResultCall.getInformative() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getInformative());
            }
        });
        // Added only after the earlier listeners were removed, so the new listener is not active
        // alongside the ones just suspended.
        pedidoAlerts = alertsBuilder.build();
        AlertsManager.getInstance().addListener(pedidoAlerts);

        // Order events become messages: ObjectEvent adds the start-success text as informative
        // 100, and SaveFailure adds its cause message as error 200.
        pedidoEventRouter = new OrderMessageSubscriber();
        pedidoEventRouter.addListener(ObjectEvent.class, o -> addInformative(IonApplication.getInstance().getString(R.string.begin_order_successful), 100));
        pedidoEventRouter.addListener(SaveFailure.class, error -> addErrorFromEvent(error, 200));
        pedidoEventRouter.register();
    }

    public void registerItemAlertsDefault(boolean isKitOldRules) {
        registerItemAlerts(isKitOldRules, itemTag);
    }

    /**
     * Mirrors registerPedidoAlerts for the item handler id, with alertTag naming the new listener.
     */
    public void registerItemAlerts(boolean isKitOldRules, String alertTag) {
        SessionServiceProvider.getInstance();
        String currentTag = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoItemManagerBase").getTag();
        // Suspende os listeners ja registrados; sao restaurados em unregisterAlerts()
        for (AlertListener listener : AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", currentTag)) {
            previousAlertManagers.add(listener);
            AlertsManager.getInstance().removeListener(listener);
        }
        AlertListener.Builder alertsBuilder = new AlertListener.Builder();

        alertsBuilder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
        alertsBuilder.setTag(alertTag);
        alertsBuilder.setCallback((ration, alertsResultCall) -> {
            if (alertsResultCall.getCustomDialogs() != null) {
                for (Message alert : alertsResultCall.getCustomDialogs()) {
                    // Ids 10004 and 10008 are keyed by their own id, so a repeat replaces the
                    // entry instead of adding one.
                    switch (alert.getId()) {
                        case 10004:
                            getErrors().put(alert.getId(), new Message(alert.getId(), MessageType.ERROR, alert.getMessage()));
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                            break;
                        case 10008:
                            getInformatives().put(alert.getId(), new Message(alert.getId(), MessageType.INFORMATIVE, alert.getMessage()));
                            // Answers with the old-kit-rules flag under "SIM" and confirms.
                            alert.getResponse().getExtras().getMap().put("SIM", isKitOldRules);
                            alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                            break;

                        default:
                            getInformatives().put(alert.getId(), new Message(alert.getId(), MessageType.INFORMATIVE, alert.getMessage() + ": Alerta default não processado corretamente."));
                            if (alert.getResponse().getStatus() == ResponseStatus.UNPROCESSED) {
                                alert.getResponse().setStatus(ResponseStatus.PROCESSED_ABORT);
                            }
                            break;
                    }
                }
            }
            if (alertsResultCall.getWarnings() != null) {
                for (Message alert : alertsResultCall.getWarnings()) {
                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                    getWarnings().put(nextAlertKey(), alert);
                }
            }
            // Unlike the order callback, generic errors here are confirmed rather than aborted,
            // though they are still stored as errors.
            if (alertsResultCall.getErrors() != null) {
                for (Message alert : alertsResultCall.getErrors()) {
                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                    getErrors().put(nextAlertKey(), alert);
                }
            }
            if (alertsResultCall.getInformative() != null) {
                for (Message alert : alertsResultCall.getInformative()) {
                    alert.getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                    getInformatives().put(nextAlertKey(), alert);
                }
            }

            // The hand-back order here is errors, warnings, custom dialogs, then informatives.
            if (alertsResultCall.getErrors() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getErrors());
            }
            if (alertsResultCall.getWarnings() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getWarnings());
            }
            if (alertsResultCall.getCustomDialogs() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getCustomDialogs());
            }
            if (alertsResultCall.getInformative() != null) {
                alertsResultCall.getHandler().handleResponses(alertsResultCall.getInformative());
            }
        });
        pedidoItemAlerts = alertsBuilder.build();
        AlertsManager.getInstance().addListener(pedidoItemAlerts);

        pedidoItemEventRouter = new PromotionEventSubscriber();
        // SessionFailure carries the item in its data, cast to PedidoItem, and is recorded as
        // informative 700 with the product code. ShippingFailure and TaxFailure use their cause
        // message with code 600, as an informative and an error respectively.
        pedidoItemEventRouter.addListener(SessionFailure.class, error -> addInformative("Item_" + ((PedidoItem) error.getData()).getProduto().getCodprod(), 700));
        pedidoItemEventRouter.addListener(ShippingFailure.class, error -> addInformative(error.getCause().getMessage(), 600));
        pedidoItemEventRouter.addListener(TaxFailure.class, error -> addErrorFromEvent(error, 600));
        pedidoItemEventRouter.register();
    }

    /**
     * Saves the current item under the given tag; this is the same call as finishItemTagged.
     */
    protected void loadPedidoItem(String tag) throws Exception {
        SessionServiceProvider.getInstance().salvarItem(true, tag);
    }

    protected void savePedido(PedidoSaveOptions parametros) throws Exception {
        savePedidoTagged(tag, parametros);
    }

    /**
     * The save runs only while the print service status equals its loadedState, but the current
     * order's alerts are copied afterwards either way. Each message goes to the map for its type,
     * and other types are dropped. The order's alert list is not emptied here, so calling this
     * twice stores the same messages again under new keys.
     */
    protected void savePedidoTagged(String tag, PedidoSaveOptions options) throws Exception {
        if (PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
            PrintServiceProvider.getInstance().salvarPedido(tag, options);
        }
        if ((getPedido() != null) && (getPedido().getAlertas().size() > 0)) {
            for (Message em : getPedido().getAlertas()) {
                if (em.getType() == MessageType.ERROR) {
                    getErrors().put(nextAlertKey(), em);
                } else if (em.getType() == MessageType.WARNING) {
                    getWarnings().put(nextAlertKey(), em);
                } else if (em.getType() == MessageType.INFORMATIVE) {
                    getInformatives().put(nextAlertKey(), em);
                }
            }
        }
    }

    protected void logError(Exception ex, String message, String codprod) {
        // Nothing is logged in the test environment; otherwise the message is logged before the
        // exception.
        if (IonApplication.getInstance().isTestEnvironment()) return;
        ErrorLogger.logMessage(message);
        ErrorLogger.logException(ex);
    }

    /**
     * Each step is null-checked, so this can run before or without registration. Suspended
     * listeners are re-added and the list is cleared, so a second call does not add them twice.
     */
    protected void unregisterAlerts() {
        if (pedidoAlerts != null)
            AlertsManager.getInstance().removeListener(pedidoAlerts);
        if (pedidoItemAlerts != null)
            AlertsManager.getInstance().removeListener(pedidoItemAlerts);
        if (pedidoEventRouter != null)
            pedidoEventRouter.unregister();
        if (pedidoItemEventRouter != null)
            pedidoItemEventRouter.unregister();
        for (AlertListener listener : previousAlertManagers) {
            AlertsManager.getInstance().addListener(listener);
        }
        previousAlertManagers.clear();
    }

    protected void addItemToPedido(Pedido pedido, Integer codPlu, String embalagem, Integer quantidade, double desconto) throws Exception {
        insertPedidoItem(pedido, codPlu, embalagem, quantidade, desconto, itemTag);
    }

    /**
     * The three provider calls run in this order: open the item, apply the discount, then save
     * with the tag. applyDiscount names no item, so it has to follow newItem.
     */
    protected void insertPedidoItem(Pedido pedido, Integer codPlu, String embalagem, Integer quantidade, double desconto, String tag) throws Exception {
        SessionServiceProvider.getInstance().newItem(pedido, codPlu, embalagem, quantidade);
        SessionServiceProvider.getInstance().applyDiscount(desconto);
        SessionServiceProvider.getInstance().salvarItem(true, tag);
    }

    /**
     * Passes false and true as fixed values for the second and third flags; the other arguments
     * pass through unchanged.
     */
    protected void updateItem(Double qtd, boolean fracionado, boolean mudancaIcms, String operacao) throws Exception {
        SessionServiceProvider.getInstance().alterarPrecoFlags(qtd, false, true, fracionado, mudancaIcms, operacao);
    }

    protected void finishItem() throws Exception {
        finishItemTagged(itemTag);
    }

    protected void finishItemTagged(String tag) throws Exception {
        SessionServiceProvider.getInstance().salvarItem(true, tag);
    }

    /**
     * Calls cancelarPedido on the print service, and only while its status equals loadedState;
     * otherwise it does nothing.
     */
    protected void finishPedido() {
        if (PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
            PrintServiceProvider.getInstance().cancelarPedido();
        }
    }

    public void clearAlerts() {
        getWarnings().clear();
        getErrors().clear();
        getInformatives().clear();
    }

    protected void editPedido(String idPedido) throws Exception {
        loadPedidoForEdit(idPedido, tag);
    }

    /**
     * Alerts are cleared first, so the maps hold only this attempt's messages. A failure is not
     * rethrown but becomes error 100 with the edit-failure text, so callers learn of it only
     * through getErrors.
     */
    protected void loadPedidoForEdit(String idPedido, String tag) throws Exception {
        try {
            clearAlerts();
            PrintServiceProvider.getInstance().editOrder(idPedido, false, tag);
        } catch (Exception ex) {
            addError(IonApplication.getInstance().getString(R.string.begin_order_edit_not_successful), 100);
        }
    }

    public Pedido getPedido() {
        return PrintServiceProvider.getInstance().getPedido();
    }

    public PedidoItem getPedidoItem() {
        return SessionServiceProvider.getInstance().getItemAtual();
    }

    /**
     * Returns a new merged copy. When keys are shared, informatives win over errors and errors win
     * over warnings, because of the putAll order.
     */
    public TreeMap<Integer, Message> getAllAlerts() {
        TreeMap<Integer, Message> allAlerts = new TreeMap<>();
        allAlerts.putAll(getWarnings());
        allAlerts.putAll(getErrors());
        allAlerts.putAll(getInformatives());
        return allAlerts;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers also shift nextAlertKey.
     */
    public TreeMap<Integer, Message> getErrors() {
        return errors;
    }

    public TreeMap<Integer, Message> getInformatives() {
        return informatives;
    }

    public TreeMap<Integer, Message> getWarnings() {
        return warnings;
    }

    /**
     * Does nothing, and records nothing, unless the print service is idle. Alerts are cleared
     * before starting, and a failure becomes error 100 instead of an exception.
     */
    protected void createPedidoForCliente(Cliente cli, HashMap<String, Object> parametros) {
        if (PrintServiceProvider.getInstance().isIdle()) {
            try {
                clearAlerts();
                PrintServiceProvider.getInstance().iniciarPedido(cli.getCodcli(), parametros, tag);
            } catch (Exception ex) {
                // The creation-failure error names the client.
                addError("Não foi possível iniciar o pedido para o cliente " + cli.toString(), 100);
            }
        }
    }

    protected void addError(String mensagem, int codigoMensagem) {
        getErrors().put(nextAlertKey(), new Message(codigoMensagem, MessageType.ERROR, mensagem));
    }

    /**
     * The message text is the cause's message; the code comes from the caller.
     */
    protected void addErrorFromEvent(ErrorWithCause error, int codigoMensagem) {
        getErrors().put(nextAlertKey(), new Message(codigoMensagem, MessageType.ERROR, error.getCause().getMessage()));
    }
}
