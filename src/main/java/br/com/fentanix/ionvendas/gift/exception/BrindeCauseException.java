/*
 * Gift error that wraps only a causing exception, which is handed to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class BrindeCauseException extends ErrorWithCause {
	
	public BrindeCauseException(Exception cause) {
		super(cause);
	}

}
