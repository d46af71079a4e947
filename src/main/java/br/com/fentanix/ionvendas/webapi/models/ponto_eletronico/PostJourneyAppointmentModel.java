/*
 * Builds the transport view of one clock-in or clock-out record from a PontoEletronico entity. The
 * static factory copies the record's type code and date and turns its location data into a
 * RouteCoordinateModel, so that a caller gets a filled model from a single call. PostJourneyModel
 * uses it once for a journey's start and once for its finish.
 */
package br.com.fentanix.ionvendas.webapi.models.ponto_eletronico;

import br.com.fentanix.ionvendas.entity.ponto_eletronico.PontoEletronico;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;

import java.io.Serializable;
import java.util.Date;

public class PostJourneyAppointmentModel implements Serializable {

    private Date data;
    private RouteCoordinateModel telemetry;
    /**
     * Kept as a boxed Integer, so it stays null until it is set and can then be told apart from a
     * real code of 0.
     */
    private Integer type;

    /**
     * The argument must not be null because all three of its getters are called at once. The
     * telemetry value is whatever RouteCoordinateModel.fromLocationData returns for that location
     * data, and no null check is made on it here.
     */
    public static PostJourneyAppointmentModel fromPontoEletronico(PontoEletronico _pontoEletronico) {
        PostJourneyAppointmentModel model = new PostJourneyAppointmentModel();
        model.setType(_pontoEletronico.getTipoPonto());
        model.setData(_pontoEletronico.getData());
        model.setTelemetry(RouteCoordinateModel.fromLocationData(_pontoEletronico.getLocationData()));

        return model;
    }

    public Date getData() {
        return data;
    }

    public RouteCoordinateModel getTelemetry() {
        return telemetry;
    }

    public Integer getType() {
        return type;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setTelemetry(RouteCoordinateModel telemetry) {
        this.telemetry = telemetry;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
