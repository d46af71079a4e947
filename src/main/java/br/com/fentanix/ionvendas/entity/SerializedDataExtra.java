/*
 * Serializable wrapper around one list of DocumentModel attachments. The setter stores the
 * caller's list reference and the getter returns that same reference, so changes made through
 * either side are shared.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializedDataExtra implements Serializable {

    private ArrayList<DocumentModel> orderDocumentAttachment;

    public ArrayList<DocumentModel> getOrderDocumentAttachment() {
        return orderDocumentAttachment;
    }

    public void setOrderDocumentAttachment(ArrayList<DocumentModel> orderDocumentAttachment) {
        this.orderDocumentAttachment = orderDocumentAttachment;
    }

}
