/*
 * Lazily builds one shared PedidoGradeManagerImpl on the first getInstance call and returns it as
 * PedidoGradeManagerBase; the volatile field plus a second null check under the class lock keep
 * racing threads from creating two.
 */
package br.com.fentanix.ionvendas.service;

import br.com.fentanix.ionvendas.core.service.impl.PedidoGradeManagerImpl;
import br.com.fentanix.ionvendas.pedido.PedidoGradeManagerBase;

public class AuthServiceProvider {
    private static volatile PedidoGradeManagerBase instance;

    private AuthServiceProvider() { }

    public static PedidoGradeManagerBase getInstance() {
        if (instance == null) {
            synchronized (AuthServiceProvider.class) {
                if (instance == null) {
                    instance = new PedidoGradeManagerImpl();
                }
            }
        }
        return instance;
    }
}
