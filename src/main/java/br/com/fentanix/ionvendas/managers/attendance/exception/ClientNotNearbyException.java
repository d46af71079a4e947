/*
 * Checked exception that keeps the Cliente it was raised for, so a handler can read it back with
 * getCliente.
 */
package br.com.fentanix.ionvendas.managers.attendance.exception;

import br.com.fentanix.ionvendas.entity.Cliente;

public class ClientNotNearbyException extends Exception {

    private Cliente cliente;

    public ClientNotNearbyException(Cliente cliente, String message) {
        super(message);

        this.cliente = cliente;
    }

    public Cliente getCliente() {
        return cliente;
    }
}
