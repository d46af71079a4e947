/*
 * Error for a single ItemBrinde, taking the item and calling ErrorInfo's no-argument constructor.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ItemBrindeException extends ErrorInfo {
	
	public ItemBrindeException(ItemBrinde brinde) {
		super();
	}
	
}
