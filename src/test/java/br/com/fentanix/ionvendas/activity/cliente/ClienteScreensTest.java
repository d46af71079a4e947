package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The clients screen (opened from the drawer, see DrawerScreensTest) opens the new client form and a client's details. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class ClienteScreensTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void novoClienteMenuOpensCadastro() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_novo_cliente);
        opened(user.next(ClienteCadastroActivity_.class));
    }

    /** The second page of the clients screen lists the portfolio; a tap on the seed's client 1001 opens its pages. */
    @Test
    public void clientRowOpensDetalhes() throws Exception {
        tapClient1001(user.home());
        ClienteDetalhesActivity_ detalhes = opened(user.next(ClienteDetalhesActivity_.class));
        fragment(detalhes, ClienteDetalhesPagerFragment.class);
        TextView razaoSocial = user.waitFor(() -> detalhes.findViewById(R.id.textViewRazaoSocial), 30);
        user.waitFor(() -> razaoSocial.getText().toString().contains("Mercado Bom Preço") ? Boolean.TRUE : null, 30);
    }

    /** Started in landscape, the clients screen opened from the drawer lists the seed's clients on its list page. */
    @Test
    @Config(qualifiers = "pt-rBR-land")
    public void landscapeClientListShowsSeedClients() throws Exception {
        user.row(clientList(user.home()), item -> item != null && ((Cliente) item).getCodcli() == 1001);
    }

    /**
     * The orders screen's "novo pedido" opens the client picker; the tap on client 1001 ends the picker and hands the
     * client to the orders list (its "novo_pedido" subscriber), which starts the client's order.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void novoPedidoPicksClientInSelecionar() throws Exception {
        user.drawer(user.home(), R.string.pedidos);
        PedidosActivity_ pedidos = opened(user.next(PedidosActivity_.class));
        user.click(pedidos, R.id.buttonNovoPedido);
        ClienteSelecionarActivity_ selecionar = opened(user.next(ClienteSelecionarActivity_.class));
        // A user who has seen the list's new-order tip once.
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ListView list = fragment(selecionar, ClienteListBaseFragment.class).getView().findViewById(R.id.listView);
        user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        user.shot(selecionar, "selecionar");
        user.clickRow(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        assertTrue(selecionar.isFinishing());
        assertEquals(1001, ClienteSelecionarActivity.getCliente(shadowOf(selecionar).getResultIntent()).getCodcli());
        opened(user.next(PedidoActivity_.class));
        assertEquals(1001, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
    }

    private void tapClient1001(VisaoGeralActivity_ home) throws Exception {
        user.clickRow(clientList(home), item -> item != null && ((Cliente) item).getCodcli() == 1001);
    }

    /** The list of the clients screen's second page, opened from the drawer. */
    private ListView clientList(VisaoGeralActivity_ home) throws Exception {
        user.drawer(home, R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ClientesViewPagerFragment pager = fragment(clientes, ClientesViewPagerFragment.class);
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment list = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment)
                .findFirst().get();
        return list.getView().findViewById(R.id.listView);
    }
}
