package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.Critica;

public class CriticaTipoAdapterFactory extends CodeEnumAdapterFactory<Critica.CriticaTipo> {

    public CriticaTipoAdapterFactory() {
        super(Critica.CriticaTipo.class);
    }

    @Override
    protected String toCode(Critica.CriticaTipo value) {
        return value.getValue();
    }

    @Override
    protected Critica.CriticaTipo fromCode(String code) {
        return Critica.CriticaTipo.getResultForId(code);
    }
}
