/*
 * Lazily builds a single PedidoBrindeManagerImpl, returned as PedidoBrindeManager, on the first
 * getInstance call; double-checked locking on this class with a volatile field keeps concurrent
 * first calls from creating two.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.core.service.impl.PedidoBrindeManagerImpl;
import br.com.fentanix.ionvendas.pedido.PedidoBrindeManager;

public class PrimaryServiceProvider {
    private static volatile PedidoBrindeManager instance;

    private PrimaryServiceProvider() { }

    public static PedidoBrindeManager getInstance() {
        if (instance == null) {
            synchronized (PrimaryServiceProvider.class) {
                if (instance == null) {
                    instance = new PedidoBrindeManagerImpl();
                }
            }
        }
        return instance;
    }
}
