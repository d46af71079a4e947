/*
 * Holds two integer codes, three text properties and a sincronizado flag as plain accessors on top
 * of EntityBase; ClienteRefCom$TypeAdapter handles the JSON form.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ClienteRefCom extends EntityBase {
    private int codcli;
    private int codrefcom;
    private String empresa;
    private String telefone;
    private String contato;
    /**
     * Starts as true, so a new instance has the flag set until setSincronizado changes it. That
     * includes one built by the JSON adapter from input that lacks this key.
     */
    private boolean sincronizado = true;

    public int getCodcli() {
        return codcli;
    }

    public int getCodrefcom() {
        return codrefcom;
    }

    public String getContato() {
        return contato;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getTelefone() {
        return telefone;
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodrefcom(int codrefcom) {
        this.codrefcom = codrefcom;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
