/*
 * Mutable holder that ties a promotion code to one restriction, given as an int tipo and a String
 * valor; it only stores these three values and returns them.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PromocaoRestricao extends EntityBase {

    private int codpromo;

    private int tipo;

    private String valor;

    public int getCodpromo() {
        return codpromo;
    }

    public int getTipo() {
        return tipo;
    }

    public String getValor() {
        return valor;
    }

    public void setCodpromo(final int codpromo) {
        this.codpromo = codpromo;
    }

    public void setTipo(final int tipo) {
        this.tipo = tipo;
    }

    public void setValor(final String valor) {
        this.valor = valor;
    }
}
