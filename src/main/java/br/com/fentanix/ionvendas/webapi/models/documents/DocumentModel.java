package br.com.fentanix.ionvendas.webapi.models.documents;

import java.io.Serializable;

/**
 * Arquivo anexado a um registro (assinatura, foto, comprovante), enviado em POST /documents.
 * documentCode identifica o registro dono (pedido, cliente, pesquisa) e documentPath é o arquivo
 * local; documentSent marca o que já chegou ao servidor.
 */
public class DocumentModel implements Serializable {

    private String documentId;
    private String documentCode;
    private String documentType;
    private String documentName;
    private String documentPath;
    private boolean documentSent;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public boolean isDocumentSent() {
        return documentSent;
    }

    public void setDocumentSent(boolean documentSent) {
        this.documentSent = documentSent;
    }
}
