/*
 * Campaign save error pairing a message with the causing exception, and sending both to
 * ErrorWithCause.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class CampanhaSaveException extends ErrorWithCause {
	
	public CampanhaSaveException(String message, Exception cause) {
		super(message, cause);
	}

}
