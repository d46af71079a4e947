/*
 * Campaign error that only subclasses can create; its constructor gives ErrorWithCause a single
 * null argument.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class CampanhaDefaultException extends ErrorWithCause {
	
	protected CampanhaDefaultException() {
		super(null);
	}
	
}
