/*
 * Lazily creates the one PedidoItemManagerImpl returned as PedidoItemManagerBase; after the first
 * call, every getInstance returns that same object, and the locked second null check handles
 * threads that arrive together.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.core.service.impl.PedidoItemManagerImpl;
import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;

public class SessionServiceProvider {
    private static volatile PedidoItemManagerBase instance;

    private SessionServiceProvider() { }

    public static PedidoItemManagerBase getInstance() {
        if (instance == null) {
            synchronized (SessionServiceProvider.class) {
                if (instance == null) {
                    instance = new PedidoItemManagerImpl();
                }
            }
        }
        return instance;
    }
}
