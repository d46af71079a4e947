/*
 * A message with sender, recipients, subject, attachments and a body split into parts, which Gson
 * maps to and from JSON through the SerializedName keys. getCompoundBody joins the parts into one
 * string and setCompoundBody replaces them with a single part, while the two nested enums convert
 * box and status to and from short codes. hasAttachments, nextRetry and retryCount carry no
 * annotation, so Gson uses their field names as keys.
 */
package br.com.fentanix.ionvendas.entity.system.messages;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message extends EntityBase {

    @SerializedName("Box")
    private MessageBox box;

    @SerializedName("Date")
    private Date date;

    @SerializedName("From")
    private MessageAddress from;

    private boolean hasAttachments;

    @SerializedName("IsHtml")
    private boolean html;

    @SerializedName("MessageID")
    private String messageID;

    private long nextRetry;

    @SerializedName("Remittee")
    private MessageUser remittee;

    private int retryCount;

    @SerializedName("Status")
    private MessageStatus status;

    @SerializedName("Subject")
    private String subject;

    /**
     * Start as empty lists so a new message can be filled with add without null checks; the to and
     * attachments setters can still replace them with null.
     */
    @SerializedName("To")
    private List<MessageAddress> to = new ArrayList<>();

    @SerializedName("Attachments")
    private List<MessageAttachment> attachments = new ArrayList<>();

    @SerializedName("Bodies")
    private List<MessageBody> bodies = new ArrayList<>();

    public List<MessageAttachment> getAttachments() {
        return attachments;
    }

    public List<MessageBody> getBodies() {
        return bodies;
    }

    public MessageBox getBox() {
        return box;
    }

    /**
     * Joins the parts in list order, not by seq, with no separator; an empty list gives "" and a
     * null part body is appended as "null".
     */
    public String getCompoundBody() {
        StringBuilder stringBuilder = new StringBuilder();
        for (MessageBody messageBody : bodies) {
            stringBuilder.append(messageBody.getBody());
        }
        return stringBuilder.toString();
    }

    public Date getDate() {
        return date;
    }

    public MessageAddress getFrom() {
        return from;
    }

    public String getMessageID() {
        return messageID;
    }

    public long getNextRetry() {
        return nextRetry;
    }

    public MessageUser getRemittee() {
        return remittee;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public List<MessageAddress> getTo() {
        return to;
    }

    /**
     * True when the flag was set or the attachment list has entries; the null check covers a list
     * replaced by setAttachments(null).
     */
    public boolean isHasAttachments() {
        return hasAttachments || attachments != null && attachments.size() > 0;
    }

    public boolean isHtml() {
        return html;
    }

    public void setAttachments(List<MessageAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setBox(MessageBox box) {
        this.box = box;
    }

    /**
     * Clears the existing list in place, so anyone holding the list from getBodies sees it
     * emptied, then stores one part with seq 0. Newlines become <br></br>, e.g. "a\nb" is stored
     * as "a<br></br>b", and getCompoundBody later returns that converted text. A null body throws
     * at replace after the list is already cleared.
     */
    public void setCompoundBody(String body) {
        bodies.clear();
        MessageBody newMessageBody = new MessageBody();
        newMessageBody.setBody(body.replace("\n", "<br></br>"));
        newMessageBody.setSeq(0);
        bodies.add(newMessageBody);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFrom(MessageAddress from) {
        this.from = from;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setNextRetry(long nextRetry) {
        this.nextRetry = nextRetry;
    }

    public void setRemittee(MessageUser remittee) {
        this.remittee = remittee;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTo(List<MessageAddress> to) {
        this.to = to;
    }

    public enum MessageBox {
        INBOX("IN"),

        OUTBOX("OU");

        private String value;

        MessageBox(String value) {
            this.value = value;
        }

        /**
         * Only "IN" maps to INBOX; "OU" and any unknown code give OUTBOX, and a null value throws
         * NullPointerException from the switch.
         */
        public static MessageBox getBoxForValue(String value) {
            switch (value) {
                case "IN":
                    return INBOX;
                default:
                    return OUTBOX;
            }
        }

        public String getValue() {
            return value;
        }
    }

    public enum MessageStatus {
        PENDENTE("PE"),

        ENVIADO("EN"),

        NAOLIDA("NR"),

        LIDA("RD"),

        EXCLUIDA("EX"),

        ABORTADO("AB");

        private String value;

        MessageStatus(String value) {
            this.value = value;
        }

        /**
         * Both "RE" and "RD" map to LIDA, whose getValue is "RD", so "RE" does not come back
         * unchanged; unknown codes give ABORTADO and null throws.
         */
        public static MessageStatus getStatusForValue(String value) {
            switch (value) {
                case "PE":
                    return PENDENTE;
                case "EN":
                    return ENVIADO;
                case "RE":
                case "RD":
                    return LIDA;
                case "NR":
                    return NAOLIDA;
                case "EX":
                    return EXCLUIDA;
                default:
                    return ABORTADO;
            }
        }

        public String getValue() {
            return value;
        }
    }
}
