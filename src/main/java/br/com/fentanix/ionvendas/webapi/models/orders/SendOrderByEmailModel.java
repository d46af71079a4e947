/*
 * Gathers what sending one order by e-mail needs: sender, recipients, subject, body and an HTML
 * flag, the order reference fields and the order itself, plus the ids of extra attachments. The
 * two list getters create an empty ArrayList on first use and return the live list, so callers add
 * entries through the getter. A nested AdditionalAtachment pairs an attachment id with a
 * description and compares by id alone.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import br.com.fentanix.ionvendas.webapi.models.base.MailAddressModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SendOrderByEmailModel {
    private List<Integer> additionalAttachmentsIds;
    private String body;
    /**
     * Boxed, so it can be null as well as true or false. Unboxing getIsHtml() in a condition
     * throws NullPointerException when it is null.
     */
    private Boolean isHtml;
    private ExportOrderModel.Order order;
    private int orderClientID;
    private String orderID;
    private long orderNumber;
    private boolean receiveCopy;
    /**
     * This class fills it only through the list that getRecipients returns.
     */
    private List<MailAddressModel> recipients;
    private MailAddressModel sender;
    private String subject;

    public List<Integer> getAdditionalAttachmentsIds() {
        if ( additionalAttachmentsIds == null )
            additionalAttachmentsIds = new ArrayList<>();

        return additionalAttachmentsIds;
    }

    public String getBody() {
        return body;
    }

    public Boolean getIsHtml() {
        return isHtml;
    }

    public ExportOrderModel.Order getOrder() {
        return order;
    }

    public int getOrderClientID() {
        return orderClientID;
    }

    public String getOrderID() {
        return orderID;
    }

    public long getOrderNumber() {
        return orderNumber;
    }

    public List<MailAddressModel> getRecipients() {
        if ( recipients == null )
            recipients = new ArrayList<>();

        return recipients;
    }

    public MailAddressModel getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isReceiveCopy() {
        return receiveCopy;
    }

    public void setAdditionalAttachmentsIds(List<Integer> additionalAttachmentsIds) {
        this.additionalAttachmentsIds = additionalAttachmentsIds;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIsHtml(Boolean html) {
        isHtml = html;
    }

    public void setOrder(ExportOrderModel.Order order) {
        this.order = order;
    }

    public void setOrderClientID(int orderClientID) {
        this.orderClientID = orderClientID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setReceiveCopy(boolean receiveCopy) {
        this.receiveCopy = receiveCopy;
    }

    public void setSender(MailAddressModel sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public static class AdditionalAtachment implements Serializable {
        private Integer id;
        private String description;

        public AdditionalAtachment(Integer id, String description) {
            this.id = id;
            this.description = description;
        }

        @Override
        public boolean equals(Object o) {
            // Equality ignores the description, so attachments with id 7 and different
            // descriptions are equal, which matches hashCode below.
            if (this == o) return true;
            if (!(o instanceof AdditionalAtachment)) return false;
            return (o instanceof AdditionalAtachment) && getId().equals(((AdditionalAtachment) o).getId());
        }

        public String getDescription() {
            return description;
        }

        public Integer getId() {
            return id;
        }

        @Override
        public int hashCode() {
            // Hashes only the id. For example, id 5 gives 31 + 5 = 36, so equal attachments always
            // share a hash.
            return Objects.hash(getId());
        }

        @Override
        public String toString()
        {
            // Returns the description alone, which is null if none was given.
            return description;
        }
    }
}
