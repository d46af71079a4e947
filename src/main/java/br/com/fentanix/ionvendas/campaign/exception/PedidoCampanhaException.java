/*
 * Error tied to a PedidoCampanha, created from a message and that object, with ErrorInfo receiving
 * the message.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.entity.PedidoCampanha;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PedidoCampanhaException extends ErrorInfo {
	
	public PedidoCampanhaException(String message, PedidoCampanha item) {
		super(message);
	}
	
}
