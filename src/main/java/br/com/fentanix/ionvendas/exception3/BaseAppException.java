/*
 * Base error over ErrorWithCause; its protected constructor lets only subclasses create it and
 * hands a single null to the superclass.
 */
package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Base class for application-specific exceptions.
 */
public class BaseAppException extends ErrorWithCause {

    protected BaseAppException() {
        super(null);
    }
}
