package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * Parcela do pedido: vencimento e valor.
 */
public class PedidoParcelaData extends EntityBase {

    private Date data;
    private double valor;

    public PedidoParcelaData() {
    }

    public PedidoParcelaData(Date data, double valor) {
        this.data = data;
        this.valor = valor;
    }

    public Date getData() {
        return data;
    }

    public double getValor() {
        return valor;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }
}
