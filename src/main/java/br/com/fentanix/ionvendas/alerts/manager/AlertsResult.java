/*
 * Carries one dispatch round's alerts, grouped by type, from AlertsHandler to listeners. Only
 * AlertsHandler's package can fill the lists, and a group not sent in that round stays null.
 * Getters hand out copies, and getHandler resolves the handler through AlertsManager at call time.
 */
package br.com.fentanix.ionvendas.alerts.manager;

import br.com.fentanix.ionvendas.alerta.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class AlertsResult implements Serializable {

    /**
     * Used only to look the handler up again, so the result holds no reference to the handler
     * itself.
     */
    private final String handlerId;

    private ArrayList<Message> customDialogs;

    private ArrayList<Message> errors;

    private ArrayList<Message> informative;

    private ArrayList<Message> warnings;

    public AlertsResult(String handlerId, int requestCode, String tag) {
        this.handlerId = handlerId;
    }

    /**
     * Returns null when this group was not sent in the round; otherwise returns a new list, so
     * callers can change it freely while the Message objects stay shared. The other getters behave
     * the same way.
     */
    public ArrayList<Message> getCustomDialogs() {
        if (this.customDialogs == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(this.customDialogs));
    }

    public ArrayList<Message> getErrors() {
        if (this.errors == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(errors));
    }

    /**
     * Returns the handler currently registered under this id, which can be a newer one or null.
     */
    public AlertsHandler getHandler() {
        return AlertsManager.getInstance().getHandler(this.handlerId);
    }

    public ArrayList<Message> getInformative() {
        if (this.informative == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(informative));
    }

    public ArrayList<Message> getWarnings() {
        if (this.warnings == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(warnings));
    }

    void setCustomDialogs(ArrayList<Message> customDialogs) {
        this.customDialogs = customDialogs;
    }

    void setErrors(ArrayList<Message> errors) {
        this.errors = errors;
    }

    void setInformative(ArrayList<Message> informative) {
        this.informative = informative;
    }

    void setWarnings(ArrayList<Message> warnings) {
        this.warnings = warnings;
    }

}
