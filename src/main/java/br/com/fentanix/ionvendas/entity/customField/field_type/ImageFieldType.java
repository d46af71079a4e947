/*
 * Image field settings: whether camera and gallery capture are allowed, a maximum image count, and
 * a list of DocumentModel entries. The three settings are boxed and stay null until set, while the
 * document list starts empty.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;

import java.util.ArrayList;
import java.util.List;

public class ImageFieldType extends FieldType {

    private Boolean allowCamera;
    private Boolean allowGallery;
    private List<DocumentModel> documents = new ArrayList<>();
    private Integer maxImages;

    public Boolean getAllowCamera() {
        return allowCamera;
    }

    public Boolean getAllowGallery() {
        return allowGallery;
    }

    public List<DocumentModel> getDocuments() {
        return this.documents;
    }

    public Integer getMaxImages() {
        return this.maxImages;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.IMAGE;
    }

    public void setAllowCamera(Boolean allowCamera) {
        this.allowCamera = allowCamera;
    }

    public void setAllowGallery(Boolean allowGallery) {
        this.allowGallery = allowGallery;
    }

    public void setDocuments(List<DocumentModel> documents) {
        // A null argument becomes a fresh empty list, so getDocuments never returns null; any
        // other list is kept by reference.
        this.documents = documents == null ? new ArrayList<>() : documents;
    }

    public void setMaxImages(Integer maxImages) {
        this.maxImages = maxImages;
    }
}
