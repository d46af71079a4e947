package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.TipoEntrega;

public class TipoEntregaAdapterFactory extends CodeEnumAdapterFactory<TipoEntrega> {

    public TipoEntregaAdapterFactory() {
        super(TipoEntrega.class);
    }

    @Override
    protected String toCode(TipoEntrega value) {
        return value.getValue();
    }

    @Override
    protected TipoEntrega fromCode(String code) {
        return TipoEntrega.getTipoEntrega(code);
    }
}
