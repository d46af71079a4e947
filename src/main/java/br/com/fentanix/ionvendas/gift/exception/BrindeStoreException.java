/*
 * Gift store error that wraps a causing exception by passing it to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class BrindeStoreException extends ErrorWithCause {
	
	public BrindeStoreException(Exception cause) {
		super(cause);
	}

}
