/*
 * Carries what is needed to finalize an appointment: its id, a coordinate, a date, notes, an order
 * id and request data. The date is kept as a String and is not parsed here. Java serialization of
 * an instance works only if the RouteCoordinateModel it holds is serializable as well.
 */
package br.com.fentanix.ionvendas.webapi.models.routing.appointments;

import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;

import java.io.Serializable;

public class AppointmentFinalizeModel implements Serializable {

    private RouteCoordinateModel coordinate;
    /**
     * Unlike NewAppointmentModel, which uses a Date, this date is plain text, so its format is not
     * checked in this class.
     */
    private String date;
    private String id;
    private String obs;
    private String pedidoID;
    private String requestData;

    public RouteCoordinateModel getCoordinate() {
        return coordinate;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getObs() {
        return obs;
    }

    public String getPedidoID() {
        return pedidoID;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setCoordinate(RouteCoordinateModel coordinate) {
        this.coordinate = coordinate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }
}
