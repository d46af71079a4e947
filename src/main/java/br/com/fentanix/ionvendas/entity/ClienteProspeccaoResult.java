package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Resultado de uma prospecção de cliente.
 */
public class ClienteProspeccaoResult extends EntityBase {

    private Integer id;
    private String decription;

    public ClienteProspeccaoResult() {
    }

    public Integer getId() {
        return id;
    }

    public String getDecription() {
        return decription;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    /**
     * The result as the prospect screen's spinner shows it: its description.
     */
    @Override
    public String toString() {
        return decription;
    }
}
