/*
 * Immutable value holding a file path and a document URI, both set once in the constructor; equals
 * and hashCode use both fields together, so two attachments match only when path and URI both
 * match.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class DocumentAttachment extends EntityBase {

    private final String filePath;
    private final String documentFileUri;

    public DocumentAttachment(String filePath, String documentFileUri) {
        this.filePath = filePath;
        this.documentFileUri = documentFileUri;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        // The exact class check, rather than instanceof, means an instance of any subclass never
        // equals a DocumentAttachment, even with the same fields.
        if(obj == null || obj.getClass() != DocumentAttachment.class) return false;
        DocumentAttachment documentAttachment = (DocumentAttachment) obj;
        // Objects.equals treats two null fields as equal, so attachments built with nulls can
        // still match.
        return Objects.equals(this.filePath, documentAttachment.filePath) && Objects.equals(this.documentFileUri, documentAttachment.documentFileUri);
    }

    public String getDocumentFileUri() {
        return documentFileUri;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, which keeps equal objects at equal hashes in
        // sets and maps.
        return Objects.hash(filePath, documentFileUri);
    }

}
