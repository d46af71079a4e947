package br.com.fentanix.ionvendas.entity.system.messages;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Anexo de uma mensagem.
 */
public class MessageAttachment extends EntityBase {

    private String attachmentID;
    private String fileName;
    private String fileExtension;
    private long fileSize;
    private String fileURL;
    private boolean attachment;

    public MessageAttachment() {
    }

    public String getAttachmentID() {
        return attachmentID;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileURL() {
        return fileURL;
    }

    public boolean isAttachment() {
        return attachment;
    }

    public void setAttachmentID(String attachmentID) {
        this.attachmentID = attachmentID;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setAttachment(boolean attachment) {
        this.attachment = attachment;
    }
}
