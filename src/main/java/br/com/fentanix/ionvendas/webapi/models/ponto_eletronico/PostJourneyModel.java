/*
 * Builds the transport view of one work journey from a JornadaTrabalho entity. The static factory
 * copies the seller code and the id, then converts the entry record and, only when there is one,
 * the exit record through PostJourneyAppointmentModel.fromPontoEletronico. A journey that is still
 * open therefore comes out with journeyFinish left null, while journeyStart is always filled.
 */
package br.com.fentanix.ionvendas.webapi.models.ponto_eletronico;

import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;

import java.io.Serializable;

public class PostJourneyModel implements Serializable {

    private String id;
    private PostJourneyAppointmentModel journeyFinish;
    private PostJourneyAppointmentModel journeyStart;
    private Integer sellerId;

    /**
     * The entry record must be non-null, since fromPontoEletronico calls getters on it directly.
     * The exit record is optional.
     */
    public static PostJourneyModel fromJornadaTrabalho(JornadaTrabalho _jornadaTrabalho) {
        PostJourneyModel model = new PostJourneyModel();
        model.setSellerId(_jornadaTrabalho.getCodVendedor());
        model.setId(_jornadaTrabalho.getId());
        model.setJourneyStart(PostJourneyAppointmentModel.fromPontoEletronico(_jornadaTrabalho.getPontoEntrada()));
        // An open journey has no exit record, and converting null would fail inside
        // fromPontoEletronico, so in that case the finish is skipped and stays null.
        if (_jornadaTrabalho.getPontoSaida() != null) {
            model.setJourneyFinish(PostJourneyAppointmentModel.fromPontoEletronico(_jornadaTrabalho.getPontoSaida()));
        }

        return model;
    }

    public String getId() {
        return id;
    }

    public PostJourneyAppointmentModel getJourneyFinish() {
        return journeyFinish;
    }

    public PostJourneyAppointmentModel getJourneyStart() {
        return journeyStart;
    }

    public Integer getSellerId() {
        return sellerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJourneyFinish(PostJourneyAppointmentModel journeyFinish) {
        this.journeyFinish = journeyFinish;
    }

    public void setJourneyStart(PostJourneyAppointmentModel journeyStart) {
        this.journeyStart = journeyStart;
    }

    public void setSellerId(Integer sellerId) {
        this.sellerId = sellerId;
    }
}
