package br.com.fentanix.ionvendas.webapi.models.clients;

/**
 * Corpo de POST clients/{codCliente}/updateCoordinates; documentId liga as coordenadas à foto
 * enviada como documento.
 */
public class ClientUpdateCoordinates {

    private Double latitude;
    private Double longitude;
    private String documentId;

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}
