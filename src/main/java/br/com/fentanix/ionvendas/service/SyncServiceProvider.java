/*
 * Keeps one PedidoComboManagerImpl, typed as PedidoComboManager, built on first demand under
 * double-checked locking, so threads calling getInstance concurrently still receive the same
 * instance.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.core.service.impl.PedidoComboManagerImpl;
import br.com.fentanix.ionvendas.pedido.PedidoComboManager;

public class SyncServiceProvider {
    private static volatile PedidoComboManager instance;

    private SyncServiceProvider() { }

    public static PedidoComboManager getInstance() {
        if (instance == null) {
            synchronized (SyncServiceProvider.class) {
                if (instance == null) {
                    instance = new PedidoComboManagerImpl();
                }
            }
        }
        return instance;
    }
}
