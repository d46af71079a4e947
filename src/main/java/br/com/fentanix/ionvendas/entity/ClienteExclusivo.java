/*
 * Plain data record of codCli, codVendedor, nome and dataTermino, exposed through getters and
 * setters with no further logic; all other behaviour comes from EntityBase.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteExclusivo extends EntityBase {

    private int codCli;
    private int codVendedor;
    private String nome;
    private Date dataTermino;

    public int getCodCli() {
        return codCli;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    /**
     * Returns the stored Date object itself, so changing it through this reference changes the
     * entity too.
     */
    public Date getDataTermino() {
        return dataTermino;
    }

    public String getNome() {
        return nome;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setDataTermino(Date dataTermino) {
        this.dataTermino = dataTermino;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
