/*
 * Exception that holds only a message, passed straight to IonRuntimeException.
 */
package br.com.fentanix.ionvendas.bll.exception;

import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class FormulaInvalidaException extends IonRuntimeException {
    public FormulaInvalidaException(String s) {
        super(s);
    }
}
