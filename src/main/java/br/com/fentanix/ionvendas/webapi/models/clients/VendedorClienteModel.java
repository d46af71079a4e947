/*
 * Pairs a seller code with a seller name. ClientCheck reads both values to build its seller list
 * text, and the code reads as 0 when never set.
 */
package br.com.fentanix.ionvendas.webapi.models.clients;

import java.io.Serializable;

public class VendedorClienteModel implements Serializable {

    private int codvendedor;
    private String nome;

    public int getCodvendedor() {
        return codvendedor;
    }

    public String getNome() {
        return nome;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
