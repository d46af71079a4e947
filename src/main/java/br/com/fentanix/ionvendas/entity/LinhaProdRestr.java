/*
 * Holds three int codes, codcli, codvendedor and codlinhaprod, as one record, each 0 until set.
 * codlinhaprod shares its name with the field LinhaProd uses for equality.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class LinhaProdRestr extends EntityBase {

    private int codcli;
    private int codvendedor;
    private int codlinhaprod;

    public int getCodcli() {
        return codcli;
    }

    public int getCodlinhaprod() {
        return codlinhaprod;
    }

    public int getCodvendedor() {
        return codvendedor;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodlinhaprod(int codlinhaprod) {
        this.codlinhaprod = codlinhaprod;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }
}
