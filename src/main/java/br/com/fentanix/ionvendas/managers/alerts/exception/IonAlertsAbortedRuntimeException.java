/*
 * Unchecked exception that can carry up to four lists of alert messages with a message and cause,
 * so a handler can read each list through its own getter.
 */
package br.com.fentanix.ionvendas.managers.alerts.exception;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;

public class IonAlertsAbortedRuntimeException extends IonRuntimeException {

    /**
     * All four lists stay null unless the four-list constructor is used.
     */
    ArrayList<Message> firstAlerts;
    ArrayList<Message> secondAlerts;
    ArrayList<Message> thirdAlerts;
    ArrayList<Message> fourthAlerts;

    /**
     * Builds an exception with no message, no cause and no alert lists.
     */
    public IonAlertsAbortedRuntimeException() {
    }

    public ArrayList<Message> getFirstAlerts() {
        return firstAlerts;
    }

    public ArrayList<Message> getFourthAlerts() {
        return fourthAlerts;
    }

    public ArrayList<Message> getSecondAlerts() {
        return secondAlerts;
    }

    public ArrayList<Message> getThirdAlerts() {
        return thirdAlerts;
    }

    public IonAlertsAbortedRuntimeException(String message) {
        super(message);
    }

    public IonAlertsAbortedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Keeps each list reference as passed, in the same first-to-fourth order the getters use.
     */
    public IonAlertsAbortedRuntimeException(String message, Throwable cause, ArrayList<Message> firstAlerts,
                                            ArrayList<Message> secondAlerts, ArrayList<Message> thirdAlerts,
                                            ArrayList<Message> fourthAlerts ) {
        super(message, cause);
        this.firstAlerts = firstAlerts;
        this.secondAlerts = secondAlerts;
        this.thirdAlerts = thirdAlerts;
        this.fourthAlerts = fourthAlerts;
    }
}
