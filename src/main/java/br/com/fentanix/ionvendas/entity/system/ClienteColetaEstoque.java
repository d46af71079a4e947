/*
 * Holds one stock-collection header: the client it belongs to, a string collection identifier and
 * a date. Its plain getters and setters do no checks, so every field starts null and may stay
 * null.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteColetaEstoque extends EntityBase {

    private Cliente cliente;
    private String coletaID;
    private Date data;

    public Cliente getCliente() {
        return cliente;
    }

    public String getColetaID() {
        return coletaID;
    }

    public Date getData() {
        return data;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setColetaID(String coletaID) {
        this.coletaID = coletaID;
    }

    public void setData(Date data) {
        this.data = data;
    }
}
