/*
 * Holds a parcela number and its vencimento date. The no-argument constructor leaves them at 0 and
 * null, while the second constructor sets both at once.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class PlPagVencVariavel extends EntityBase {

    private int parcela;

    private Date vencimento;

    public PlPagVencVariavel() {
        super();
    }

    public PlPagVencVariavel(int parcela, Date vencimento) {
        super();
        this.parcela = parcela;
        this.vencimento = vencimento;
    }

    public int getParcela() {
        return parcela;
    }

    public Date getVencimento() {
        return vencimento;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public void setVencimento(Date vencimento) {
        this.vencimento = vencimento;
    }

}
