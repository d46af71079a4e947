package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Documento que pode ou deve ser anexado a um cadastro (cliente, ajuste comercial...).
 */
public class DocumentItem extends EntityBase {

    /**
     * Tipo de cadastro ao qual os documentos pertencem; o id é o DOCUMENT_TYPE gravado.
     */
    public enum type {
        CADASTRO_CLIENTE("CADASTRO_CLIENTE"),
        AJUSTE_COMERCIAL("AJUSTE_COMERCIAL");

        private final String id;

        type(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private String documentName;
    private String documentType;
    private boolean mandatory;
    private int mask;

    public DocumentItem() {
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public int getMask() {
        return mask;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
