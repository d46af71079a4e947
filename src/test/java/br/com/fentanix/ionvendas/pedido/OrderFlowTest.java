package br.com.fentanix.ionvendas.pedido;

import static org.junit.Assert.assertEquals;

import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.util.voicecommand.HandlePedidoItemVoiceCommand;

/**
 * The steps of an order the other order tests share: one started for a seed client from the home screen, and an item
 * added through the item manager (the screen's voice command path). The order itself, built, saved and sent as the user
 * does it, is PhoneOrderTest's.
 */
public class OrderFlowTest
{
    static final int CLIENTE = 1001;

    /** The screen's voice command "adicionar <código> com <quantidade>": the item is loaded, its quantity set and saved. */
    static PedidoItem addItem(SignedIn s, PedidoActivity_ screen, Pedido pedido, int codprod, double quantidade) throws Exception {
        new HandlePedidoItemVoiceCommand(screen).adicionarItem(codprod, quantidade);
        return s.waitFor(() -> {
            if (!SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().idleState)) {
                return null;
            }
            try (PedidoItemPricing pricing = new PedidoItemPricing()) {
                for (PedidoItem item : pricing.getItensPedido(pedido)) {
                    if (item.getProduto().getCodprod() == codprod && item.getQuantidade() == quantidade) {
                        return item;
                    }
                }
            }
            return null;
        }, 60);
    }

    /** Starts an order for the seed client from the home screen, as its "novo pedido" does; returns the order screen. */
    static PedidoActivity_ makeOrder(SignedIn s) throws Exception {
        VisaoGeralActivity_ home = s.home();
        home.getNovoPedidoHelper().iniciarPedido(CLIENTE);
        PedidoActivity_ screen = SignedIn.opened(s.next(PedidoActivity_.class));
        assertEquals(CLIENTE, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
        return screen;
    }
}
