package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import app.database.DatabaseHelper;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment;
import br.com.fentanix.ionvendas.cliente.carteira.ClienteGerenciarCarteiraFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.persistence.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The clients screen's "Gerenciar carteira" menu opens the portfolio of the clients registered or changed on the
 * device (their send queue) in the period (the current month), a client's row shows it in the summary, and the
 * search narrows the list by name.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ClienteGerenciarCarteiraTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void gerenciarCarteiraMenuListsTheSentClientAndShowsItsSummary() throws Exception {
        VisaoGeralActivity_ home = user.home();
        new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath()).getConnection().execSQL(
                "INSERT INTO ION$CLIENTS (CLIENT_ID, CLIENT_STATUS, CLIENT_DATE, CODCLI, CNPJ, FANTASIA, RAZAOSOCIAL) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"carteira-1002", "EN", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), 1002, "07.526.557/0001-00", "Padaria Pão Quente", "Padaria Pão Quente ME"});
        user.drawer(home, R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_gerenciar_carteira);
        ClienteGerenciarCarteiraActivity_ carteira = opened(user.next(ClienteGerenciarCarteiraActivity_.class), R.id.listView, R.id.dateRangeView);
        ClienteGerenciarCarteiraFragment lista = fragment(carteira, ClienteGerenciarCarteiraFragment.class);

        android.view.View row = user.row(carteira.findViewById(R.id.listView), item -> ((Cliente) item).getCodcli() == 1002);
        // The row is drawn above the summary, with its height.
        org.junit.Assert.assertTrue(row.getHeight() > 0);
        user.clickRow(carteira.findViewById(R.id.listView), item -> ((Cliente) item).getCodcli() == 1002);

        assertEquals("1 cliente", String.valueOf(carteira.getSupportActionBar().getSubtitle()));
        ClienteDetalhesPagerFragment resumo = (ClienteDetalhesPagerFragment) lista.getChildFragmentManager().findFragmentById(R.id.frameResumo);
        user.waitFor(() -> resumo.getCliente() != null && resumo.getCliente().getCodcli() == 1002 ? Boolean.TRUE : null, 30);
        user.shot(carteira, "carteira-resumo");

        // The search narrows the list by name: another client's name leaves it empty.
        ListView list = carteira.findViewById(R.id.listView);
        lista.onQueryTextChange("Mercado");
        user.waitFor(() -> list.getAdapter().getCount() == 0 ? Boolean.TRUE : null, 30);
    }
}
