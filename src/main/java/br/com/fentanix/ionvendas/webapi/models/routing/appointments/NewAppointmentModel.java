/*
 * Carries the data for creating an appointment: client and seller ids, a coordinate, a Date, notes
 * and request data. Both ids are primitive ints and read as 0 when they are left unset. Unlike the
 * other appointment models, its date is held as a Date rather than as text.
 */
package br.com.fentanix.ionvendas.webapi.models.routing.appointments;

import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;

import java.io.Serializable;
import java.util.Date;

public class NewAppointmentModel implements Serializable {

    private int clientID;
    private RouteCoordinateModel coordinate;
    private Date date;
    /**
     * The id can be set here, but this class provides no getter for it.
     */
    private String id;
    private String obs;
    private String requestData;
    private int sellerID;

    public int getClientID() {
        return clientID;
    }

    public RouteCoordinateModel getCoordinate() {
        return coordinate;
    }

    public Date getDate() {
        return date;
    }

    public String getObs() {
        return obs;
    }

    public String getRequestData() {
        return requestData;
    }

    public int getSellerID() {
        return sellerID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public void setCoordinate(RouteCoordinateModel coordinate) {
        this.coordinate = coordinate;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setSellerID(int sellerID) {
        this.sellerID = sellerID;
    }
}
