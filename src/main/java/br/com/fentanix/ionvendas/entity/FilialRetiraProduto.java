/*
 * Extends Filial with an Estoque value and takes part in the EntityProtocol and EntityDescription
 * contracts.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class FilialRetiraProduto extends Filial implements EntityProtocol, EntityDescription {

    private Estoque estoque;
    public Estoque getEstoque() {
        return estoque;
    }

    /**
     * The protocol code is the inherited codFilial; getProperty and getDescription below return
     * null.
     */
    @Override
    public Object getProtocolCode() {
        return getCodFilial();
    }

    public void setEstoque(Estoque estoque) {
        this.estoque = estoque;
    }

    @Override
    public EntityProperty getProperty(String property) {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
