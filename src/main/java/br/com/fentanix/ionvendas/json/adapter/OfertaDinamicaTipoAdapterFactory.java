package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipo;

public class OfertaDinamicaTipoAdapterFactory extends CodeEnumAdapterFactory<OfertaDinamicaTipo> {

    public OfertaDinamicaTipoAdapterFactory() {
        super(OfertaDinamicaTipo.class);
    }

    @Override
    protected String toCode(OfertaDinamicaTipo value) {
        return value.getValue();
    }

    @Override
    protected OfertaDinamicaTipo fromCode(String code) {
        return OfertaDinamicaTipo.getOfertaDinamicaTipo(code);
    }
}
