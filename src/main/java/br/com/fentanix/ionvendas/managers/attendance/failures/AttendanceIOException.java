/*
 * ErrorWithCause subclass that passes a message and the underlying exception straight to its
 * parent.
 */
package br.com.fentanix.ionvendas.managers.attendance.failures;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class AttendanceIOException extends ErrorWithCause {

    public AttendanceIOException(String message, Exception cause) {
        super(message, cause);
    }
}
