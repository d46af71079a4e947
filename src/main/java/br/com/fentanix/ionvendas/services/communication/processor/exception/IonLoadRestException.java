/*
 * IonException that also carries a RestAction, which may be null; RestActionSender's
 * processCompany passes that action to notifyActionFailure.
 */
package br.com.fentanix.ionvendas.services.communication.processor.exception;

import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.libraries.ionexception.IonException;

public class IonLoadRestException extends IonException {

    private RestAction action;

    public IonLoadRestException(String message, RestAction action) {
        super(message);

        this.action = action;
    }

    public RestAction getAction() {
        return action;
    }

}
