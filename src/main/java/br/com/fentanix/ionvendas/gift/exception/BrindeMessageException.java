/*
 * Gift error carrying a message, the one value handed to ErrorInfo.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class BrindeMessageException extends ErrorInfo {
	
	public BrindeMessageException(String message) {
		super(message);
	}
	
}
