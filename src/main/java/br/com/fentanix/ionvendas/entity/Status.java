/*
 * Mutable holder of a status code, its description and its type, with plain accessors. StagFactory
 * has no branch for it, so Gson serializes it through its other factories.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Status extends EntityBase {

    /**
     * Integer rather than int, so an absent code stays null instead of 0.
     */
    private Integer codStatus;

    private String descricao;

    private String tipoStatus;

    public Integer getCodStatus() {
        return codStatus;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getTipoStatus() {
        return tipoStatus;
    }

    public void setCodStatus(Integer codStatus) {
        this.codStatus = codStatus;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setTipoStatus(String tipoStatus) {
        this.tipoStatus = tipoStatus;
    }
}
