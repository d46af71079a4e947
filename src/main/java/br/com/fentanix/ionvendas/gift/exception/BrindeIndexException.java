/*
 * Gift index error that takes an item count and calls ErrorInfo's no-argument constructor.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class BrindeIndexException extends ErrorInfo {
	
	public BrindeIndexException(int itemCount) {
		super();
	}
	
}
