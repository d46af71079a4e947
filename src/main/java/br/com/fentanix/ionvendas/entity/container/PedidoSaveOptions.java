/*
 * Mutable serializable holder for how an order is saved: a Pedido.TipoConfeccao value plus two
 * flags, one for sending email and one for keeping the order. There is no explicit constructor, so
 * both flags start false and the type starts null until their setters run.
 */
package br.com.fentanix.ionvendas.entity.container;

import br.com.fentanix.ionvendas.entity.Pedido;

import java.io.Serializable;

/**
 * Classe contendo informações sobre salvamento do pedido.
 */
public class PedidoSaveOptions implements Serializable {

    // region attributes

    private Pedido.TipoConfeccao tipoConfeccao;
    private boolean enviarEmail;
    private boolean reterPedido;

    // endregion

    // region methods

    public Pedido.TipoConfeccao getTipoConfeccao() {
        return tipoConfeccao;
    }

    public boolean isEnviarEmail() {
        return enviarEmail;
    }

    public boolean isReterPedido() {
        return reterPedido;
    }

    public void setEnviarEmail(boolean enviarEmail) {
        this.enviarEmail = enviarEmail;
    }

    public void setReterPedido(boolean reterPedido) {
        this.reterPedido = reterPedido;
    }

    public void setTipoConfeccao(Pedido.TipoConfeccao tipoConfeccao) {
        this.tipoConfeccao = tipoConfeccao;
    }

    // endregion
}
