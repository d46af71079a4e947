/*
 * Bundles a ClientUpdateCoordinates with a DocumentModel so both travel as one serializable
 * object. Either may be null, because neither setter checks its argument.
 */
package br.com.fentanix.ionvendas.webapi.models.clients;

import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;

import java.io.Serializable;

public class UpdateCoordinateModelCompose implements Serializable {

    private ClientUpdateCoordinates clientUpdateCoordinates;
    private DocumentModel documentModel;

    public ClientUpdateCoordinates getClientUpdateCoordinates() {
        return clientUpdateCoordinates;
    }

    public DocumentModel getDocumentModel() {
        return documentModel;
    }

    public void setClientUpdateCoordinates(ClientUpdateCoordinates clientUpdateCoordinates) {
        this.clientUpdateCoordinates = clientUpdateCoordinates;
    }

    public void setDocumentModel(DocumentModel documentModel) {
        this.documentModel = documentModel;
    }
}
