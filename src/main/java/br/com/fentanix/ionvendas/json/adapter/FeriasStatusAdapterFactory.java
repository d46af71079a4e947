package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.ferias.enums.FeriasStatus;

public class FeriasStatusAdapterFactory extends CodeEnumAdapterFactory<FeriasStatus> {

    public FeriasStatusAdapterFactory() {
        super(FeriasStatus.class);
    }

    @Override
    protected String toCode(FeriasStatus value) {
        return value.getValue();
    }

    @Override
    protected FeriasStatus fromCode(String code) {
        return FeriasStatus.getStatusById(code);
    }
}
