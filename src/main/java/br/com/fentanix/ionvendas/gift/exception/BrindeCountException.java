/*
 * Gift count error that takes a count and calls ErrorInfo's no-argument constructor.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class BrindeCountException extends ErrorInfo {
	
	public BrindeCountException(int count) {
		super();
	}
	
}
