/*
 * Carries a justification for an appointment: the appointment id, the justification id, a
 * coordinate, a date kept as text, notes and request data. It has the same shape as
 * AppointmentFinalizeModel, with justifyID in place of pedidoID.
 */
package br.com.fentanix.ionvendas.webapi.models.routing.appointments;

import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;

import java.io.Serializable;

public class AppointmentJustifyModel implements Serializable {

    private RouteCoordinateModel coordinate;
    private String date;
    private String id;
    /**
     * A primitive int, so a request that omits it reads as 0.
     */
    private int justifyID;
    private String obs;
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

    public int getJustifyID() {
        return justifyID;
    }

    public String getObs() {
        return obs;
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

    public void setJustifyID(int justifyID) {
        this.justifyID = justifyID;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }
}
