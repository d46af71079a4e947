/*
 * Supplies a single PedidoCampanhaManagerImpl as PedidoCampanhaManagerBase, constructed lazily;
 * the unlocked check serves later calls cheaply, and the locked recheck with a volatile field
 * means only one is ever built.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.core.service.impl.PedidoCampanhaManagerImpl;
import br.com.fentanix.ionvendas.pedido.PedidoCampanhaManagerBase;

public class SecondaryServiceProvider {
    private static volatile PedidoCampanhaManagerBase instance;

    private SecondaryServiceProvider() { }

    public static PedidoCampanhaManagerBase getInstance() {
        if (instance == null) {
            synchronized (SecondaryServiceProvider.class) {
                if (instance == null) {
                    instance = new PedidoCampanhaManagerImpl();
                }
            }
        }
        return instance;
    }
}
