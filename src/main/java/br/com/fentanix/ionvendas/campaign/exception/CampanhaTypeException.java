/*
 * Campaign type error built from a message and a campaign type number, with ErrorInfo receiving
 * the message.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class CampanhaTypeException extends ErrorInfo {
	
	public CampanhaTypeException(String message, int campanhaTipo) {
		super(message);
	}
	
}
