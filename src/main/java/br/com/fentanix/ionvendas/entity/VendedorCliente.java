/*
 * Holds a client code, a vendedor code and a vendedor name, with no logic beyond getters and
 * setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class VendedorCliente extends EntityBase {
    /**
     * Both codes are primitive ints, so an unset code reads as 0, not null.
     */
    private int codcli;
    private int codvendedor;
    private String nomeVendedor;

    public int getCodcli() {
        return codcli;
    }

    public int getCodvendedor() {
        return codvendedor;
    }

    public String getNomeVendedor() {
        return nomeVendedor;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setNomeVendedor(String nomeVendedor) {
        this.nomeVendedor = nomeVendedor;
    }

}
