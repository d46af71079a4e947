/*
 * Holds one order-period entry as an amount and an order status. The constructor keeps only the
 * value and status arguments.
 */
package br.com.fentanix.ionvendas.util.order;

import br.com.fentanix.ionvendas.entity.Pedido;

public class PedidoPeriodo {

    private double amount;
    private Pedido.StatusPedido status;

    public PedidoPeriodo(double valor, double indice, Pedido.StatusPedido status) {
        this.amount = valor;
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }

    public Pedido.StatusPedido getStatus() {
        return status;
    }

}
