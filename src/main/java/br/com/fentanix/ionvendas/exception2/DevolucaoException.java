/*
 * ErrorInfo subtype whose only constructor takes a single string argument.
 */
package br.com.fentanix.ionvendas.exception2;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class DevolucaoException extends ErrorInfo {
    public DevolucaoException(String text) {
    }
}
