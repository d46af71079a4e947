/*
 * Runtime exception for connectivity failures whose three constructors all attach the fixed code
 * ION_CONNECTIVITY_EXCEPTION_CODE, so handlers can recognise it by that code as well as by type.
 */
package br.com.fentanix.ionvendas.exception;

import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class IonConnectivityException extends IonRuntimeException {
    public static final int ION_CONNECTIVITY_EXCEPTION_CODE = 629145;

    public IonConnectivityException(String message) {
        super(message, ION_CONNECTIVITY_EXCEPTION_CODE);
    }

    public IonConnectivityException(String message, Throwable cause) {
        super(message, cause, ION_CONNECTIVITY_EXCEPTION_CODE);
    }

    public IonConnectivityException(Throwable cause) {
        super(cause, ION_CONNECTIVITY_EXCEPTION_CODE);
    }
}
