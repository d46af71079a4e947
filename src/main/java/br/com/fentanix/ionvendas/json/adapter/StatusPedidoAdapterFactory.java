package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.Pedido;

public class StatusPedidoAdapterFactory extends CodeEnumAdapterFactory<Pedido.StatusPedido> {

    public StatusPedidoAdapterFactory() {
        super(Pedido.StatusPedido.class);
    }

    @Override
    protected String toCode(Pedido.StatusPedido value) {
        return value.getValue();
    }

    @Override
    protected Pedido.StatusPedido fromCode(String code) {
        return Pedido.StatusPedido.getStatusPedido(code);
    }
}
