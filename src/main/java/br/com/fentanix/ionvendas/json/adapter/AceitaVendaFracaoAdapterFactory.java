package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.PedidoItem;

public class AceitaVendaFracaoAdapterFactory extends CodeEnumAdapterFactory<PedidoItem.AceitaVendaFracao> {

    public AceitaVendaFracaoAdapterFactory() {
        super(PedidoItem.AceitaVendaFracao.class);
    }

    @Override
    protected String toCode(PedidoItem.AceitaVendaFracao value) {
        return value.getValue();
    }

    @Override
    protected PedidoItem.AceitaVendaFracao fromCode(String code) {
        return PedidoItem.AceitaVendaFracao.getValue(code);
    }
}
