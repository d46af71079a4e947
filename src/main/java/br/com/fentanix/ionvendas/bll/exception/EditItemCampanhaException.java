/*
 * Checked exception that carries the order item it concerns, a message and a numeric code; the
 * four code constants run from 100 to 400 in steps of 100.
 */
package br.com.fentanix.ionvendas.bll.exception;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.libraries.ionexception.IonException;

public class EditItemCampanhaException extends IonException {
    public static int CODE_100 = 100;
    public static int CODE_200 = 200;
    public static int CODE_300 = 300;
    public static int CODE_400 = 400;


    private PedidoItem pedidoItem;

    /**
     * The item is kept exactly as passed, with no null check, and getPedidoItem returns that same
     * reference.
     */
    public EditItemCampanhaException(PedidoItem pedidoItem, String message, int code) {
        super(message, code);
        this.pedidoItem = pedidoItem;
    }

    public PedidoItem getPedidoItem() {
        return pedidoItem;
    }
}
