package br.com.fentanix.ionvendas.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.util.voicecommand.HandlePedidoItemVoiceCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * An order as the user starts it: from the home screen for a seed client, the order manager runs
 * its start task and the order screen opens on the order it built, with the client's seller, branch, price
 * region, payment plan and collection, a dispatch carrier and no items yet; then two items are added through the item manager (the screen's
 * voice command path) at the price table's prices, and the order is saved and read back from the database.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class OrderFlowTest
{
    static final int CLIENTE = 1001;

    @Test
    public void startsOrderForClientAndOpensOrderScreen() throws Exception {
        SignedIn s = new SignedIn();
        PedidoActivity_ screen = makeOrder(s);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(PrintServiceProvider.getInstance().loadedState, PrintServiceProvider.getInstance().getStatus2());
        assertEquals(102, pedido.getVendedor().getCodvendedor());
        assertEquals("1", pedido.getFilial().getCodFilial());
        assertEquals(1, pedido.getNumRegiaoPreco());
        assertEquals(2, pedido.getPlanoPagamento().getCodplpag());
        assertEquals("BK", pedido.getCobranca().getCodcob());
        assertNotNull(pedido.getTransportadoraDespacho());
        assertEquals(0, pedido.getTotalizadores().getTotalItens());
        // Without the gift module (licence 12 not granted) the order has no gifts page, as it has no AI order page without its access.
        PagerTabAdapter paginas = (PagerTabAdapter) SignedIn.find(screen.findViewById(android.R.id.content), ViewPager.class).getAdapter();
        assertEquals(-1, paginas.indexOfPage(1024));
        assertEquals(-1, paginas.indexOfPage(8192));

        // 3 x 5001 and 10 x 5002 through the screen's voice command path: the item price is the plan's price
        // column (NUMPR 1) of the seed's price table, 27.90 and 8.49 (no policy applies, zero taxes).
        addItem(s, screen, pedido, 5001, 3.0);
        addItem(s, screen, pedido, 5002, 10.0);
        try (PedidoItemPricing pricing = new PedidoItemPricing()) {
            List<PedidoItem> itens = pricing.getItensPedido(pedido);
            assertEquals(2, itens.size());
            assertEquals(27.90, itens.get(0).getPrecoTabela(), 0.001);
            assertEquals(27.90, itens.get(0).getPrecoVenda(), 0.001);
            assertEquals(8.49, itens.get(1).getPrecoVenda(), 0.001);
        }
        assertEquals(2, pedido.getTotalizadores().getTotalItens());
        assertEquals(168.60, pedido.getTotalizadores().getPrecoVenda(), 0.001);

        // Saved as the save screen returns it (task 200, off the main thread), then read back from the database for editing.
        PedidoSaveOptions options = new PedidoSaveOptions();
        options.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
        Future<?> salvar = Executors.newSingleThreadExecutor().submit(() -> { PrintServiceProvider.getInstance().salvarPedido("OrderFlowTest", options); return null; });
        s.waitFor(() -> PrintServiceProvider.getInstance().getStatus2().equals(PrintServiceProvider.getInstance().idleState) ? Boolean.TRUE : null, 60);
        salvar.get();
        try (PedidoBLL bll = new PedidoBLL()) {
            Pedido salvo = bll.getPedidoParaEdicao(null, pedido.getPedidoID());
            assertEquals(168.60, salvo.getTotalizadores().getPrecoVenda(), 0.001);
            List<PedidoItem> itens = bll.loadItens(salvo);
            assertEquals(2, itens.size());
            assertEquals(3.0, itens.get(0).getQuantidade(), 0);
            assertEquals(27.90, itens.get(0).getPrecoVenda(), 0.001);
            assertEquals(10.0, itens.get(1).getQuantidade(), 0);
            assertEquals(8.49, itens.get(1).getPrecoVenda(), 0.001);
        }
    }

    /** The screen's voice command "adicionar <código> com <quantidade>": the item is loaded, its quantity set and saved. */
    static PedidoItem addItem(SignedIn s, PedidoActivity_ screen, Pedido pedido, int codprod, double quantidade) throws Exception {
        new HandlePedidoItemVoiceCommand(screen).adicionarItem(codprod, quantidade);
        return s.waitFor(() -> {
            if (!SessionServiceProvider.getInstance().getStatus2().equals(SessionServiceProvider.getInstance().idleState)) {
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
