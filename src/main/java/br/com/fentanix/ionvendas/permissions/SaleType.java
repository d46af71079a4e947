package br.com.fentanix.ionvendas.permissions;

import br.com.fentanix.ionvendas.modules.NamedModule;

/**
 * Tipo de venda liberado para o usuário, identificado pelo código do tipo de venda.
 */
public class SaleType extends NamedModule {

    public SaleType(String name, boolean enabled) {
        super(name, enabled);
    }

    @Override
    public String getPrefix() {
        return "DADOS";
    }
}
