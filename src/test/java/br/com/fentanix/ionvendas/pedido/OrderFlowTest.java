package br.com.fentanix.ionvendas.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * An order as the user starts it (issue 8): from the home screen for a seed client, the order manager runs
 * its start task and the order screen opens on the order it built, with the client's seller, branch, price
 * region, payment plan and collection, a dispatch carrier and no items yet. (Adding items through the item
 * manager and saving are not reached yet: see /work/devtools/notes/A.md.)
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class OrderFlowTest
{
    static final int CLIENTE = 1001;

    @Test
    public void startsOrderForClientAndOpensOrderScreen() throws Exception {
        makeOrder(new SignedIn());
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(PrintServiceProvider.getInstance().loadedState, PrintServiceProvider.getInstance().getStatus2());
        assertEquals(102, pedido.getVendedor().getCodvendedor());
        assertEquals("1", pedido.getFilial().getCodFilial());
        assertEquals(1, pedido.getNumRegiaoPreco());
        assertEquals(2, pedido.getPlanoPagamento().getCodplpag());
        assertEquals("BK", pedido.getCobranca().getCodcob());
        assertNotNull(pedido.getTransportadoraDespacho());
        assertEquals(0, pedido.getTotalizadores().getTotalItens());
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
