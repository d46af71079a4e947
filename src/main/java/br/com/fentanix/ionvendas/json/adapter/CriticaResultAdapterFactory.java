package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.Critica;

public class CriticaResultAdapterFactory extends CodeEnumAdapterFactory<Critica.CriticaResult> {

    public CriticaResultAdapterFactory() {
        super(Critica.CriticaResult.class);
    }

    @Override
    protected String toCode(Critica.CriticaResult value) {
        return value.getValue();
    }

    @Override
    protected Critica.CriticaResult fromCode(String code) {
        return Critica.CriticaResult.getResultForId(code);
    }
}
