/*
 * Campaign error that carries only a message, passed straight to ErrorInfo.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class CampanhaCheckException extends ErrorInfo {
	
	public CampanhaCheckException(String message) {
		super(message);
	}
	
}
