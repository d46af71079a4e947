/*
 * Entity linking two int codes, codplpag and codrestricao, with a tiporestricao string. It is
 * written to and read from JSON by PlpagRestr$TypeAdapter, which omits tiporestricao when it is
 * null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * PlpagRestr entity
 */
public class PlpagRestr extends EntityBase {

    private int codplpag;
    private int codrestricao;
    private String tiporestricao;

    public int getCodplpag() {
        return codplpag;
    }

    public int getCodrestricao() {
        return codrestricao;
    }

    public String getTiporestricao() {
        return tiporestricao;
    }

    public void setCodplpag(int codplpag) {
        this.codplpag = codplpag;
    }

    public void setCodrestricao(int codrestricao) {
        this.codrestricao = codrestricao;
    }

    public void setTiporestricao(String tiporestricao) {
        this.tiporestricao = tiporestricao;
    }
}
