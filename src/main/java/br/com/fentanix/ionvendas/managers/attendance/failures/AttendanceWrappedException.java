/*
 * ErrorWithCause subclass that passes a message and the underlying exception straight to its
 * parent.
 */
package br.com.fentanix.ionvendas.managers.attendance.failures;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class AttendanceWrappedException extends ErrorWithCause {

    public AttendanceWrappedException(String message, Exception e) {
        super(message, e);
    }
}
