/*
 * Holds a quantity together with a client, order or message status, each a type nested in Cliente,
 * Pedido or Message. Nothing in the class ties the count to one of them or stops several being set
 * at once, and StagFactory has no branch for it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.system.messages.Message;

public class SyncData extends EntityBase {

    private Cliente.StatusCliente statusCliente;

    private Pedido.StatusPedido statusPedido;

    /**
     * Primitive, so it reads 0 until set, while the three status fields start as null.
     */
    private int quantidade;

    private Message.MessageStatus messageStatus;

    public Message.MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public Cliente.StatusCliente getStatusCliente() {
        return statusCliente;
    }

    public Pedido.StatusPedido getStatusPedido() {
        return statusPedido;
    }

    public void setMessageStatus(Message.MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setStatusCliente(Cliente.StatusCliente statusCliente) {
        this.statusCliente = statusCliente;
    }

    public void setStatusPedido(Pedido.StatusPedido statusPedido) {
        this.statusPedido = statusPedido;
    }
}
