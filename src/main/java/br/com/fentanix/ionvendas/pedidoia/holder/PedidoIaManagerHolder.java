/*
 * Lazily creates one shared PedidoIaManager with double-checked locking. The volatile field lets
 * threads skip the lock once the instance exists, and the inner check stops two threads from both
 * creating it.
 */
package br.com.fentanix.ionvendas.pedidoia.holder;

import br.com.fentanix.ionvendas.pedidoia.service.PedidoIaManager;

public class PedidoIaManagerHolder {

    private static volatile PedidoIaManager instance;

    public static PedidoIaManager getInstance() {
        if (instance == null) {

            synchronized (br.com.fentanix.ionvendas.pedidoia.service.PedidoIaManager.class) {
                if (PedidoIaManagerHolder.instance == null) {
                    PedidoIaManagerHolder.instance = new PedidoIaManager();
                }
            }

        }

        return PedidoIaManagerHolder.instance;
    }

}
