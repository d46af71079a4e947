/*
 * Keeps a serializable copy of a few identifying fields of a Cliente, taken once in the
 * constructor. Later changes to that Cliente are not seen here. toString builds the text shown for
 * the client, a locale-formatted code followed by the company name.
 */
package br.com.fentanix.ionvendas.entity;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

public class ClienteConsumidorFinal implements Serializable {

    private String clienteConsumidorFinalID;
    private int codCli;
    private Cliente.TipoOrigem origem;
    private String razaoSocial;
    private String cnpj;


    /**
     * A null cliente throws NullPointerException at the first getter call.
     */
    public ClienteConsumidorFinal(Cliente cliente){
        this.clienteConsumidorFinalID = cliente.getClientID();
        this.codCli = cliente.getCodcli();
        this.cnpj = cliente.getCnpj();
        this.razaoSocial = cliente.getRazaoSocial();
        this.origem = cliente.getTipoOrigem();
    }


    public String getClienteConsumidorFinalID() {
        return clienteConsumidorFinalID;
    }

    public String getCnpj() {
        return cnpj;
    }

    public int getCodCli() {
        return codCli;
    }

    public Cliente.TipoOrigem getOrigem() {
        return origem;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setClienteConsumidorFinalID(String clienteConsumidorFinalID) {
        this.clienteConsumidorFinalID = clienteConsumidorFinalID;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setOrigem(Cliente.TipoOrigem origem) {
        this.origem = origem;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    @Override
    public String toString() {

        // A code of 0 shows only the name, which may itself be null.
        if( getCodCli() == 0 )
            return getRazaoSocial();

        // The code gets the default locale's digit grouping, so 12345 becomes "12,345 Name" in an
        // English locale and "12.345 Name" in a Portuguese one.
        return String.format( "%s %s", NumberFormat.getNumberInstance( Locale.getDefault() ).format( getCodCli() ),
                getRazaoSocial() );
    }
}
