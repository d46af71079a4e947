/*
 * ErrorInfo subclass that only passes its message to the parent constructor.
 */
package br.com.fentanix.ionvendas.managers.attendance.failures;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class AttendanceInvalidException extends ErrorInfo {

    public AttendanceInvalidException(String message) {
        super(message);
    }
}
