/*
 * An order-item error that exposes the affected PedidoItem as a public final field, set once in
 * the constructor and never replaced.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class OrderItemFailure extends ErrorInfo {

    public final PedidoItem orderItem;

    public OrderItemFailure(String message, PedidoItem orderItem) {
        super(message);

        this.orderItem = orderItem;
    }
}
