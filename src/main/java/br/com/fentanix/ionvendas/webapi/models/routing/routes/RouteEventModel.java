/*
 * Pairs one RouteCoordinateModel reading, held as telemetry, with an event id, date, free-form
 * data string, seller id and optional customer code. It has plain getters and setters and
 * validates nothing.
 */
package br.com.fentanix.ionvendas.webapi.models.routing.routes;

import java.io.Serializable;
import java.util.Date;

/**
 * Evento relevante associado ao fornecimento das coordenadas para a rota do vendedor
 */
public class RouteEventModel implements Serializable {
    private RouteCoordinateModel telemetry;
    private String eventId;
    private Date eventDate;
    private String eventData;
    private int sellerId;
    /**
     * Boxed so an event may have no customer; getCodCliente can return null, and unboxing that
     * into an int throws NullPointerException.
     */
    private Integer codCliente;

    public Integer getCodCliente() {
        return codCliente;
    }

    public String getEventData() {
        return eventData;
    }

    public Date getEventDate() {
        return eventDate;
    }

    /**
     * The getter and setter spell the property eventID while the field is eventId, so bean tools
     * that derive names from accessors see eventID.
     */
    public String getEventID() {
        return eventId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public RouteCoordinateModel getTelemetry() {
        return telemetry;
    }

    public void setCodCliente(Integer codCliente) {
        this.codCliente = codCliente;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventID(String eventId) {
        this.eventId = eventId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setTelemetry(RouteCoordinateModel telemetry) {
        this.telemetry = telemetry;
    }
}
