/*
 * Hands out one lazily built PedidoClienteConsumidorFinalManager, created with double-checked
 * locking on that class's monitor; the shared instance is of the parent type, not of this
 * subclass.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.pedido.PedidoClienteConsumidorFinalManager;

public class ConfigServiceProvider extends PedidoClienteConsumidorFinalManager {
    private static volatile PedidoClienteConsumidorFinalManager instance;

    public static PedidoClienteConsumidorFinalManager getInstance() {
        if (instance == null) {
            synchronized (PedidoClienteConsumidorFinalManager.class) {
                if (instance == null) {
                    instance = new PedidoClienteConsumidorFinalManager();
                }
            }
        }
        return instance;
    }
}
