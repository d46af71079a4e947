/*
 * Campaign error carrying a message and nothing else, passed to ErrorInfo.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class CampanhaMessageException extends ErrorInfo {
	
	public CampanhaMessageException(String message) {
		super(message);
	}
	
}
