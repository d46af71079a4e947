package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.ClienteContato;

public class TipoContatoAdapterFactory extends CodeEnumAdapterFactory<ClienteContato.TipoContato> {

    public TipoContatoAdapterFactory() {
        super(ClienteContato.TipoContato.class);
    }

    @Override
    protected String toCode(ClienteContato.TipoContato value) {
        return value.getId();
    }

    @Override
    protected ClienteContato.TipoContato fromCode(String code) {
        return ClienteContato.TipoContato.getTipoContato(code);
    }
}
