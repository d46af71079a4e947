/*
 * Campaign error signalled with just a message, which is forwarded to ErrorInfo.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class CampanhaEmptyException extends ErrorInfo {
	
	public CampanhaEmptyException(String message) {
		super(message);
	}
	
}
