package br.com.fentanix.ionvendas.core.session;

import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

/**
 * The app's order session: tells whether a new order may be started now.
 */
public class AppSessionManager {

    private static final AppSessionManager instance = new AppSessionManager();

    public static AppSessionManager getInstance() {
        return instance;
    }

    /**
     * False while an order is loading or loaded in the order manager (IniciarPedidoUtil refuses a
     * new order then too).
     */
    public boolean tryStartOrder() {
        PedidoManagerBase pedidoManager = PrintServiceProvider.getInstance();
        return !pedidoManager.getStatus().equals(pedidoManager.loadingState)
                && !pedidoManager.getStatus().equals(pedidoManager.loadedState);
    }
}
