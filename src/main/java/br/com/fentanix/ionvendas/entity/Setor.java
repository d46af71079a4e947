/*
 * Holds a codsetor number and its setor name through plain accessors; until set, codsetor reads 0
 * and setor reads null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

@SuppressWarnings("unused")
public class Setor extends EntityBase {
    private int codsetor;
    private String setor;

    public int getCodsetor() {
        return codsetor;
    }

    public String getSetor() {
        return setor;
    }

    public void setCodsetor(int codsetor) {
        this.codsetor = codsetor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

}
