/*
 * Adds storage of a final-consumer Cliente on top of ClienteBLL, keyed by order id and handled by
 * a second DAO, ConsumidorFinalDao. Saving stamps status and date before the write.
 * updateClienteSession reads the stored record and writes it back with the order's session id.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.dao.ConsumidorFinalDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Extends ClienteBLL with a second DAO for final consumers keyed by the order id.
 */
public class ClienteService extends ClienteBLL{

    private ConsumidorFinalDao clienteDao2 = new ConsumidorFinalDao();

    public Cliente findCliente(String pedidoId) {
        return clienteDao2.loadConsumidorFinal(pedidoId);
    }

    public void writeCliente(String pedidoId, JsonWriter json) throws IOException {
        clienteDao2.writeConsumidorFinalJson(pedidoId, json);
    }

    @Override
    public void dispose() {
        super.dispose();
        clienteDao2.dispose();
    }

    public void removeCliente(String pedidoId) {
        clienteDao2.removeConsumidorFinal(pedidoId);
    }

    /**
     * Each save resets the status to PENDENTE_ENVIO and the date to now, so a record saved again
     * is marked pending again.
     */
    public void saveCliente(Cliente cliente, String pedidoId) {
        cliente.setStatus(Cliente.StatusCliente.PENDENTE_ENVIO);
        cliente.setClientDate(DateTime.now().toDate());
        clienteDao2.saveConsumidorFinal(cliente, pedidoId);
    }

    public void updateClienteSession(Pedido pedido) {
        Cliente cliente = findCliente(pedido.getPedidoID());

        // When the order has no stored record, nothing is created; only an existing record gets
        // the new session id.
        if (cliente != null) {
            cliente.setSessionID(pedido.getSessionID());
            clienteDao2.saveConsumidorFinal(cliente, pedido.getPedidoID());
        }
    }

}
