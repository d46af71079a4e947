package br.com.fentanix.ionvendas.managers.alerts.exception;

import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;

/**
 * Unchecked counterpart that keeps four separate alert lists; each getter returns null unless the
 * full constructor was used.
 */
public class IonAlertsAbortedRuntimeException extends IonRuntimeException {

    ArrayList<Message2> firstAlerts;
    ArrayList<Message2> secondAlerts;
    ArrayList<Message2> thirdAlerts;
    ArrayList<Message2> fourthAlerts;

    public IonAlertsAbortedRuntimeException() {
    }

    public ArrayList<Message2> getFirstAlerts() {
        return firstAlerts;
    }

    public ArrayList<Message2> getFourthAlerts() {
        return fourthAlerts;
    }

    public ArrayList<Message2> getSecondAlerts() {
        return secondAlerts;
    }

    public ArrayList<Message2> getThirdAlerts() {
        return thirdAlerts;
    }

    public IonAlertsAbortedRuntimeException(String message) {
        super(message);
    }

    public IonAlertsAbortedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Stores all four lists as given, so callers share the same list instances with this
     * exception.
     */
    public IonAlertsAbortedRuntimeException(String message, Throwable cause, ArrayList<Message2> firstAlerts,
                                            ArrayList<Message2> secondAlerts, ArrayList<Message2> thirdAlerts,
                                            ArrayList<Message2> fourthAlerts ) {
        super(message, cause);
        this.firstAlerts = firstAlerts;
        this.secondAlerts = secondAlerts;
        this.thirdAlerts = thirdAlerts;
        this.fourthAlerts = fourthAlerts;
    }
}
