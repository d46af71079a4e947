package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.opened;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The clients screen (opened from the drawer, see DrawerScreensTest) opens the new client form. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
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
}
