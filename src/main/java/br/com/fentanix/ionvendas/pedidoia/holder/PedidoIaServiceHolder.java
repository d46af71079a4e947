/*
 * Lazily creates one shared PedidoIaService with double-checked locking on PedidoIaManager's class
 * object. PedidoIaManagerHolder uses the same monitor, so first creations in both holders
 * serialize.
 */
package br.com.fentanix.ionvendas.pedidoia.holder;

import br.com.fentanix.ionvendas.pedidoia.service.PedidoIaService;

public class PedidoIaServiceHolder {

    private static volatile PedidoIaService instance;

    public static PedidoIaService getInstance() {
        if (instance == null) {

            synchronized (br.com.fentanix.ionvendas.pedidoia.service.PedidoIaManager.class) {
                if (PedidoIaServiceHolder.instance == null) {
                    PedidoIaServiceHolder.instance = new PedidoIaService();
                }
            }

        }

        return PedidoIaServiceHolder.instance;
    }

}
