/*
 * Exception raised with a message about an order item; it has no code or extra accessors.
 */
package br.com.fentanix.ionvendas.bll.exception;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.libraries.ionexception.IonException;

public class EditItemComboException extends IonException {
    public EditItemComboException(PedidoItem item, String message) {
        super(message);
    }
}
