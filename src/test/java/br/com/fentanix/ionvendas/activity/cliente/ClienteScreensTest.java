package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Cliente;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The clients screen (opened from the drawer, see DrawerScreensTest) opens the client screens. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ClienteScreensTest
{
    private final SignedIn user = new SignedIn();
    private ClientesActivity_ clientes;

    @Before
    public void openClientes() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        clientes = opened(user.next(ClientesActivity_.class));
    }

    @Test
    public void novoClienteMenuOpensCadastro() throws Exception {
        user.menu(clientes, R.id.action_novo_cliente);
        opened(user.next(ClienteCadastroActivity_.class));
    }

    @Test
    public void clientRowOpensDetalhes() throws Exception {
        openFirstClient();
    }

    /** The second page of the clients screen lists the portfolio; a tap on a client (the seed's 1001) opens its details. */
    private ClienteDetalhesActivity_ openFirstClient() throws Exception {
        ClientesViewPagerFragment pager = fragment(clientes, ClientesViewPagerFragment.class);
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment list = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment)
                .findFirst().get();
        user.clickRow((ListView) list.getView().findViewById(R.id.listView), item -> item != null && ((Cliente) item).getCodcli() == 1001);
        return opened(user.next(ClienteDetalhesActivity_.class));
    }
}
