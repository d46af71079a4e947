/*
 * Pairs an order id with an optional status. Equality and hash use only the id, so entries with
 * the same id but a different status collapse into one in a set.
 */
package br.com.fentanix.ionvendas.entity;

import java.util.Objects;

public class RecoverablePedido {

    String id;
    Pedido.StatusPedido status;

    public RecoverablePedido(String id) {
        this.id = id;
    }

    public RecoverablePedido(String id, Pedido.StatusPedido status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // The exact class check means subclasses are never equal, and Objects.equals lets two null
        // ids match.
        if (object != null && RecoverablePedido.class == object.getClass()) {
            return Objects.equals(this.id, ((RecoverablePedido) object).id);
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public Pedido.StatusPedido getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

}
