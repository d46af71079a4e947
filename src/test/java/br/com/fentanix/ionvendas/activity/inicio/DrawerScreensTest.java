package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.atividade.AtividadesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The home screen (opened by LoginActivity, see StartPathTest) opens the drawer's screens. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DrawerScreensTest
{
    private final SignedIn user = new SignedIn();
    private VisaoGeralActivity_ home;

    @Before
    public void logIn() throws Exception {
        home = opened(user.home(), R.id.drawer_layout, R.id.navdrawer_items_list);
    }

    @Test
    public void drawerOpensClientes() throws Exception {
        user.drawer(home, R.string.clientes);
        fragment(opened(user.next(ClientesActivity_.class), R.id.container), ClientesViewPagerFragment.class);
    }

    @Test
    public void drawerOpensPedidos() throws Exception {
        user.drawer(home, R.string.pedidos);
        opened(user.next(PedidosActivity_.class));
    }

    @Test
    public void drawerOpensMensagens() throws Exception {
        user.drawer(home, R.string.mensagens);
        opened(user.next(MensagensActivity_.class));
    }

    @Test
    public void drawerOpensAtividades() throws Exception {
        user.drawer(home, R.string.atividades);
        opened(user.next(AtividadesActivity_.class));
    }
}
