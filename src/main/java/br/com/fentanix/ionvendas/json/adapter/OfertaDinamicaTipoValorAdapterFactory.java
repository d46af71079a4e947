package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipoValor;

public class OfertaDinamicaTipoValorAdapterFactory extends CodeEnumAdapterFactory<OfertaDinamicaTipoValor> {

    public OfertaDinamicaTipoValorAdapterFactory() {
        super(OfertaDinamicaTipoValor.class);
    }

    @Override
    protected String toCode(OfertaDinamicaTipoValor value) {
        return value.getValue();
    }

    @Override
    protected OfertaDinamicaTipoValor fromCode(String code) {
        return OfertaDinamicaTipoValor.getOfertaDinamicaTipoValor(code);
    }
}
