/*
 * Error tied to a PedidoBrinde, built from a message and that object, with ErrorInfo receiving the
 * message.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.entity.PedidoBrinde;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PedidoBrindeException extends ErrorInfo {
	
	public PedidoBrindeException(String message, PedidoBrinde brinde) {
		super(message);
	}
	
}
