/*
 * Gift data error that forwards a message and its causing exception to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class BrindeDataException extends ErrorWithCause {
	
	public BrindeDataException(String message, Exception cause) {
		super(message, cause);
	}

}
