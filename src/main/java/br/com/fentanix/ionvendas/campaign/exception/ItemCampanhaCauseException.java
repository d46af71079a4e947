/*
 * Error for an ItemCampanha, built from a message, a cause and the item, with the message and
 * cause going to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ItemCampanhaCauseException extends ErrorWithCause {
	
	public ItemCampanhaCauseException(String message, Exception cause, ItemCampanha item) {
		super(message, cause);
	}
	
}
