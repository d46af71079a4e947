/*
 * Turns order, customer and appointment events received from the EventBus into route events and
 * hands them on as POST_ROUTE_EVENT REST actions. Each subscriber picks an event id and calls a
 * post helper for its entity, which builds a JSON payload, sometimes with the distance from the
 * current location to the customer. The payload then goes through postEvent or sendRouteEvent,
 * which checks the database, token and company and wraps the payload with telemetry, date and
 * seller into a RouteEventModel. That model is serialized with Gson into a RestAction passed to
 * RestSchedulerManager.save. Subscribers are only registered when the IONV_ROTAS_2 setting is on.
 */
package br.com.fentanix.ionvendas.core.tracking;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.cliente.event.ClienteCloseEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCreateReadyEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.exception2.DevolucaoException;
import br.com.fentanix.ionvendas.exception2.ExtraException;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteEventModel;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

import com.google.gson.JsonObject;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteEventTracker {

    /**
     * Lazily created shared instance; getInstance creates it on first call.
     */
    private static RouteEventTracker instance;

    private RouteEventTracker() {
        GlobalConfig settings = GlobalConfig.getInstance();
        // The setting is read only once, when the first instance is built, so later changes to it
        // do not register or unregister this tracker.
        boolean enabled = settings.getValue(GlobalConfig.IONV_ROTAS_2);
        if (enabled) {
            // Passes this object to the register method of three managers so its @Subscribe
            // methods below can be called; with the setting off, none of these calls is made.
            ClienteManager.getInstance().register(this);
            PrintServiceProvider.getInstance().register(this);
            AppointmentsManager.getInstance().register(this);
        }
    }

    /**
     * Not synchronized, so two threads calling this at the same moment could each build an
     * instance.
     */
    public static RouteEventTracker getInstance() {
        if (instance == null) {
            instance = new RouteEventTracker();
        }
        return instance;
    }

    /**
     * Builds a small JSON object by hand instead of using JsonBuilder, then sends it with the
     * customer's code so the event is tied to that customer.
     */
    private void postClienteEvent(Cliente cliente, String id) {
        IonToken token = TokenManager.getInstance().loadCurrentToken();
        IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();

        // Returns silently when there is no token or company; sendRouteEvent repeats these checks
        // and logs a failure, but is never reached from here in that case.
        if (token == null || company == null || cliente == null || IonApplication.getInstance().isTestEnvironment())
            return;

        JsonObject data = new JsonObject();
        data.addProperty("clienteID", cliente.getClientID());
        data.addProperty("codCliente", cliente.getCodcli());

        String eventData = data.toString();

        sendRouteEvent(id, eventData, cliente.getCodcli());
    }

    /**
     * Sends an order event whose payload holds the order id, the customer code and text, and the
     * distance to the customer.
     */
    private void postPedidoEvent(Pedido pedido, String id) {
        IonToken token = TokenManager.getInstance().loadCurrentToken();
        IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();

        // Requires a customer on the order, since its coordinates and code are read below without
        // further null checks.
        if (token == null || company == null || pedido == null || pedido.getCliente() == null || IonApplication.getInstance().isTestEnvironment())
            return;

        TrackedLocation currentLocation = LocationManager2.getInstance().getCurrentLocation();
        // Distance stays 0 when there is no current location or ensureCoordinates returns false
        // for the customer, so 0 can mean unknown as well as on site.
        float distance = 0;
        if (currentLocation != null && ClienteUtil.ensureCoordinates(pedido.getCliente())) {
            distance = currentLocation.toLocation().distanceTo(pedido.getCliente().getGeoReferencia().toLocation());
        }

        JsonBuilder data = new JsonBuilder();
        data.put("pedidoID", pedido.getPedidoID());
        data.put("codCliente", pedido.getCliente().getCodcli());
        data.put("cliente", pedido.getCliente().toString());
        data.put("distanciaCliente", distance);

        postEvent(id, data, pedido.getCliente().getCodcli());
    }

    /**
     * Unlike the other helpers it checks neither token nor company here; sendRouteEvent performs
     * those checks and logs when they fail.
     */
    private void postAppointmentEvent(VendedorCompromisso comp, String id) {
        if (comp == null) return;
        TrackedLocation currentLocation = LocationManager2.getInstance().getCurrentLocation();
        float distance = 0;
        // The customer may be missing on an appointment, so it is checked before
        // ensureCoordinates; without a customer the distance stays 0.
        if (currentLocation != null && comp.getCliente() != null
                && ClienteUtil.ensureCoordinates(comp.getCliente())) {
            distance = currentLocation.toLocation().distanceTo(comp.getCliente().getGeoReferencia().toLocation());
        }

        JsonBuilder data = new JsonBuilder();
        data.put("appointmentID", comp.getId());
        data.put("sequence", comp.getSequencia());
        data.put("codCliente", comp.getCodcli());
        data.put("justifyID", comp.getCodMotivo());
        data.put("requestData", comp.getRequestData());
        data.put("obs", comp.getObservacao());
        // A null value is dropped by JsonBuilder, so the payload simply has no cliente key when
        // there is no customer.
        data.put("cliente", comp.getCliente() != null ? comp.getCliente().toString() : null);
        data.put("distanciaCliente", distance);
        postEvent(id, data, comp.getCodcli());
    }

    /**
     * Synchronized with sendRouteEvent on this instance, so events from different background
     * threads are built and saved one at a time.
     */
    public synchronized void postEvent(String id, JsonBuilder jsonBuilder, Integer codCliente) {
        String eventData = jsonBuilder.toJsonObject().toString();
        sendRouteEvent(id, eventData, codCliente);
    }

    /**
     * Checks in order: test environment (silent return), then database, token and company, each
     * logging an exception and returning when missing; only when all pass is a REST action saved.
     */
    public synchronized void sendRouteEvent(String id, String eventData, Integer codCliente) {
        if (IonApplication.getInstance().isTestEnvironment()) return;

        ErrorLogger.logMessage("Post de evento: " + id);

        if (!TokenManager.getInstance().hasCurrentDatabase()) {
            ErrorLogger.logException(new Exception("Post de evento falhou, pois não há bd válido"));
            return;
        }

        IonToken token = TokenManager.getInstance().loadCurrentToken();

        if (token == null) {
            ErrorLogger.logException(new Exception("Post de evento falhou, pois não há token válido"));
            return;
        }

        IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();

        if (company == null) {
            ErrorLogger.logException(new Exception("Post de evento falhou, pois não há empresa válida"));
            return;
        }

        // Telemetry comes from the current location when the action is built, not from when the
        // event was raised.
        RouteCoordinateModel telemetry = RouteCoordinateModel.fromLocationData(LocationManager2.getInstance().getCurrentLocation());

        RouteEventModel eventModel = new RouteEventModel();
        eventModel.setEventID(id);
        eventModel.setEventDate(new Date());
        eventModel.setEventData(eventData);
        eventModel.setTelemetry(telemetry);

        // A code of null or 0 leaves the customer code unset, so an event sent with code 0 carries
        // no customer code.
        if (codCliente != null && codCliente != 0) {
            eventModel.setCodCliente(codCliente);
        }

        // Assumes a seller is present in the current session; its code becomes the event's seller
        // id.
        eventModel.setSellerId(SessionManager.getInstance().getVendedor().getCodvendedor());

        // The REST action carries the identifiers from the token and company plus the Gson JSON of
        // the event model as its body.
        RestAction postRouteEventAction = new RestAction(
                token.getCustomerID(), company.getCompanyID(), token.getUserID(),
                token.getProductID(), token.getDeviceID(), "POST_ROUTE_EVENT",
                GsonProvider.getGson().toJson(eventModel)
        );

        RestSchedulerManager.getInstance().save(postRouteEventAction);
    }


    /**
     * EventBus picks handlers by parameter type; BACKGROUND mode runs them off the posting thread
     * when posting from the main thread. The event's data must be a Pedido, since the cast throws
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPedidoLoaded(ObjectEvent loadEvent) {
        // An order flagged as edit is reported as ON_PEDIDO_EDIT; any other loaded order is
        // reported as ON_PEDIDO_LOADED.
        if (((Pedido) loadEvent.getData()).isEdicao()) {
            postPedidoEvent((Pedido) loadEvent.getData(), "ON_PEDIDO_EDIT");
        }
        else {
            postPedidoEvent((Pedido) loadEvent.getData(), "ON_PEDIDO_LOADED");
        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPedidoSaved(ObjectMessage saveEvent) {
        postPedidoEvent((Pedido) saveEvent.getData(), "ON_PEDIDO_SAVED");
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPedidoCanceled(ObjectNotice saveEvent) {
        postPedidoEvent((Pedido) saveEvent.getData(), "ON_PEDIDO_CANCELLED");
    }

    /**
     * The three onClienteEvent overloads are told apart by event type: create-ready, saved and
     * close map to created, saved and cancelled ids.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClienteEvent(ClienteCreateReadyEvent clienteEvent) {
        postClienteEvent((Cliente) clienteEvent.getData(), "ON_CLIENTE_CREATED");
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClienteEvent(ClienteSavedEvent clienteEvent) {
        postClienteEvent((Cliente) clienteEvent.getData(), "ON_CLIENTE_SAVED");
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClienteEvent(ClienteCloseEvent clienteEvent) {
        postClienteEvent((Cliente) clienteEvent.getData(), "ON_CLIENTE_CANCELLED");
    }

    /**
     * Both onAppointment overloads expect a VendedorCompromisso as data: ExtraException posts a
     * requested event and DevolucaoException posts a justified one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppointment(ExtraException evt) {
        postAppointmentEvent((VendedorCompromisso) evt.getData(), "ON_APPOINTMENT_REQUESTED");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppointment(DevolucaoException evt) {
        postAppointmentEvent((VendedorCompromisso) evt.getData(), "ON_APPOINTMENT_JUSTIFIED");
    }
}
