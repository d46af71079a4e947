/*
 * Pairs a plan code with a client code in two int fields exposed through getters and setters, both
 * 0 until set.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Classe para gravação dos planos por cliente
 */
public class PlpagCliente extends EntityBase
{
    private int codplpag;
    private int codcli;

    public int getCodplpag()
    {
        return codplpag;
    }

    public void setCodplpag(int codplpag)
    {
        this.codplpag = codplpag;
    }

    public int getCodcli()
    {
        return codcli;
    }

    public void setCodcli(int codcli)
    {
        this.codcli = codcli;
    }
}
