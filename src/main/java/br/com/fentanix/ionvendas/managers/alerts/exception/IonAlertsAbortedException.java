/*
 * Checked exception for an aborted alerts operation, carrying a message, an optional cause and
 * optionally a list of alert messages.
 */
package br.com.fentanix.ionvendas.managers.alerts.exception;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.libraries.ionexception.IonException;

import java.util.ArrayList;

public class IonAlertsAbortedException extends IonException {

    ArrayList<Message> alerts;

    public IonAlertsAbortedException(String message) {
        super(message);
    }

    /**
     * Returns null unless the six-argument constructor was used, since only that constructor
     * assigns alerts.
     */
    public ArrayList<Message> getAlerts() {
        return alerts;
    }

    public IonAlertsAbortedException(String message, Throwable cause) {
        super(message, cause);
    }

    public IonAlertsAbortedException(String message, Throwable cause, ArrayList<Message> firstAlerts,
                                     ArrayList<Message> secondAlerts, ArrayList<Message> thirdAlerts,
                                     ArrayList<Message> alerts ) {
        super(message, cause);
        this.alerts = alerts;
    }
}
