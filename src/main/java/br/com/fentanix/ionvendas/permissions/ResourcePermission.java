package br.com.fentanix.ionvendas.permissions;

import br.com.fentanix.ionvendas.modules.NamedModule;

/**
 * Permissão de acesso a um recurso do aplicativo, identificado pelo seu código.
 */
public class ResourcePermission extends NamedModule {

    public ResourcePermission(String name, boolean enabled) {
        super(name, enabled);
    }

    @Override
    public String getPrefix() {
        return "RECURSOS";
    }
}
