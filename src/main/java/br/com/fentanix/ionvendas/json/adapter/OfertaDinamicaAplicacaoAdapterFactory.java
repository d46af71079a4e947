package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaAplicacao;

public class OfertaDinamicaAplicacaoAdapterFactory extends CodeEnumAdapterFactory<OfertaDinamicaAplicacao> {

    public OfertaDinamicaAplicacaoAdapterFactory() {
        super(OfertaDinamicaAplicacao.class);
    }

    @Override
    protected String toCode(OfertaDinamicaAplicacao value) {
        return value.getValue();
    }

    @Override
    protected OfertaDinamicaAplicacao fromCode(String code) {
        return OfertaDinamicaAplicacao.getOfertaDinamicaAplicacao(code);
    }
}
