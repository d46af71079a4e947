/*
 * Plain holder for two string codes, codfilial and codfilialretira, with no logic of its own;
 * FilialRetira$TypeAdapter reads and writes it through these accessors.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class FilialRetira extends EntityBase {

    private String codfilial;
    private String codfilialretira;

    public String getCodfilial() {
        return codfilial;
    }

    public String getCodfilialretira() {
        return codfilialretira;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodfilialretira(String codfilialretira) {
        this.codfilialretira = codfilialretira;
    }
}
