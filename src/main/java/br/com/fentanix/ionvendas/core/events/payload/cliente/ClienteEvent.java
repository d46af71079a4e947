/*
 * Immutable payload that pairs a Cliente with a text string; both are assigned once in the
 * constructor and returned unchecked, so either may be null.
 */
package br.com.fentanix.ionvendas.core.events.payload.cliente;

import br.com.fentanix.ionvendas.entity.Cliente;

public class ClienteEvent {


        private final Cliente cliente;
        private final String text;

        public ClienteEvent(Cliente cliente, String text) {
            this.cliente = cliente;
            this.text = text;

        }

        public Cliente getCliente() {
            return cliente;
        }

        public String getText() {
            return text;
        }


}
