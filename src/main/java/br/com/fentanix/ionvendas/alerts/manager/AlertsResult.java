package br.com.fentanix.ionvendas.alerts.manager;

import br.com.fentanix.ionvendas.alerta.Message2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the alerts of one dispatch round; a category not sent this round stays null rather than
 * empty.
 */
public class AlertsResult implements Serializable {

    private final String handlerId;

    private ArrayList<Message2> customDialogs;

    private ArrayList<Message2> errors;

    private ArrayList<Message2> informative;

    private ArrayList<Message2> warnings;

    /**
     * requestCode and tag are accepted but not stored.
     */
    public AlertsResult(String handlerId, int requestCode, String tag) {
        this.handlerId = handlerId;
    }

    public ArrayList<Message2> getCustomDialogs() {
        if (this.customDialogs == null) {
            return null;
        }
        // Each getter returns a new modifiable copy, so callers cannot change the stored list.
        return new ArrayList<>(Collections.unmodifiableList(this.customDialogs));
    }

    public ArrayList<Message2> getErrors() {
        if (this.errors == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(errors));
    }

    /**
     * Looked up on each call, so it returns whichever handler is registered under this id at that
     * moment.
     */
    public AlertsHandler getHandler() {
        return AlertsManager.getInstance().getHandler(this.handlerId);
    }

    public ArrayList<Message2> getInformative() {
        if (this.informative == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(informative));
    }

    public ArrayList<Message2> getWarnings() {
        if (this.warnings == null) {
            return null;
        }
        return new ArrayList<>(Collections.unmodifiableList(warnings));
    }

    void setCustomDialogs(ArrayList<Message2> customDialogs) {
        this.customDialogs = customDialogs;
    }

    void setErrors(ArrayList<Message2> errors) {
        this.errors = errors;
    }

    void setInformative(ArrayList<Message2> informative) {
        this.informative = informative;
    }

    void setWarnings(ArrayList<Message2> warnings) {
        this.warnings = warnings;
    }

}
