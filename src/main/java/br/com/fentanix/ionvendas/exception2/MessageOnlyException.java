/*
 * ErrorInfo subtype whose only constructor takes a message string argument.
 */
package br.com.fentanix.ionvendas.exception2;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class MessageOnlyException extends ErrorInfo {
    public MessageOnlyException(String message) {
    }
}
