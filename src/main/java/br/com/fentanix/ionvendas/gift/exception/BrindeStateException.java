/*
 * Gift state error with no arguments, created through ErrorInfo's no-argument constructor.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class BrindeStateException extends ErrorInfo {
	
	public BrindeStateException() {
		super();
	}
	
}
