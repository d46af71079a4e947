/*
 * ErrorInfo subclass that only passes its message to the parent constructor.
 */
package br.com.fentanix.ionvendas.managers.attendance.failures;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class AttendanceRejectedException extends ErrorInfo {

    public AttendanceRejectedException(String message) {
        super(message);
    }
}
