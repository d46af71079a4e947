/*
 * Describes who receives alert rounds: a callback, plus the handler and transaction ids and a tag
 * that AlertsManager uses to match it to an AlertsHandler. Instances are made only through
 * Builder, which insists on a handler id and a callback. Tag and transaction id stay mutable,
 * because AlertsManager rewrites the tag to disable or enable delivery.
 */
package br.com.fentanix.ionvendas.alerts.manager;

public class AlertListener {

    private final AlertCallback callback;

    private final String handlerId;

    /**
     * Compared with the handler's tag before delivery; an empty tag here accepts rounds from a
     * handler with any tag.
     */
    private String tag;

    /**
     * When set, a lookup that passes a transaction id matches on this field instead of the handler
     * id.
     */
    private String transactionId;

    /**
     * Package-private, so outside code must go through Builder, which guarantees a non-null
     * handler id and callback.
     */
    AlertListener(final String tag, final String handlerId, final String transactionId, final AlertCallback callback) {
        this.tag = tag;
        this.handlerId = handlerId;
        this.transactionId = transactionId;
        this.callback = callback;
    }

    AlertCallback getCallback() {
        return this.callback;
    }

    public String getHandlerId() {
        return this.handlerId;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public static class Builder {

        private AlertCallback callback;

        private String handlerId;

        private String transactionId;

        private String tag;

        /**
         * The tag and transaction id may stay null; a missing handler id or callback fails here
         * with IllegalArgumentException.
         */
        public AlertListener build() {

            if (this.handlerId == null) {
                throw new IllegalArgumentException("É preciso definir o identificador do AlertListener");
            }

            if (this.callback == null) {
                throw new IllegalArgumentException("É preciso definir o callbacks que serão utilizados para tratar os eventos do AlertListener");
            }

            return new AlertListener(this.tag, this.handlerId, this.transactionId, this.callback);
        }

        public Builder setCallback(AlertCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHandlerId(String handlerId) {
            this.handlerId = handlerId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

    }

}
