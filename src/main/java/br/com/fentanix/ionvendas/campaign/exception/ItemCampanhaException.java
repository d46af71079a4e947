/*
 * Error for a single ItemCampanha, created with a message and the item, with ErrorInfo receiving
 * the message.
 */
package br.com.fentanix.ionvendas.campaign.exception;

import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ItemCampanhaException extends ErrorInfo {
	
	public ItemCampanhaException(String message, ItemCampanha item) {
		super(message);
	}
	
}
