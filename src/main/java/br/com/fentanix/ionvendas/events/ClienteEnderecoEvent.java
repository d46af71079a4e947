/*
 * Event holding only a message, though it is built from an old and a new ClienteEndereco.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ClienteEnderecoEvent extends ErrorInfo {

    /**
     * Only errorMessage is handed on to the superclass constructor.
     */
    public ClienteEnderecoEvent(String errorMessage, ClienteEndereco oldCliEndereco, ClienteEndereco newCliEndereco) {
        super(errorMessage);
    }
}
