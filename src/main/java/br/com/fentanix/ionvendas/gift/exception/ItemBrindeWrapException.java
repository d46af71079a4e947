/*
 * Wrapping error for an ItemBrinde that takes a cause and the item, with the cause passed to
 * ErrorWithCause.
 */
package br.com.fentanix.ionvendas.gift.exception;

import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ItemBrindeWrapException extends ErrorWithCause {
	
	public ItemBrindeWrapException(Exception cause, ItemBrinde brinde) {
		super(cause);
	}

}
