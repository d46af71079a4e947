/*
 * Checked IonException subclass that carries only a message, with no cause or extra data.
 */
package br.com.fentanix.ionvendas.managers.appointments.exception;

import br.com.fentanix.libraries.ionexception.IonException;

public class IonCompromissoException extends IonException {

    public IonCompromissoException(String message) {
        super(message);
    }
}
