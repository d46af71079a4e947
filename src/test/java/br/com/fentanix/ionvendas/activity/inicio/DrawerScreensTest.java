package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.atividade.AtividadesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;
import br.com.fentanix.ionvendas.persistence.TokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Date;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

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
    public void drawerOpensPedidosListingTheSavedOrderOfThePeriod() throws Exception {
        // In a test environment the list's period is July 2015 (PedidoConsultaFragment): one order in it, one today.
        DaoRoundTripTest.saveOrder("ped-julho", new Date(115, 6, 20, 10, 0));
        DaoRoundTripTest.saveOrder("ped-hoje");
        // The save starts the sending; the stand-in takes the order (status EN, see SyncAndSendTest).
        user.waitFor(() -> "EN".equals(status("ped-julho")) ? Boolean.TRUE : null, 30);
        user.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(user.next(PedidosActivity_.class));
        ListView list = fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        TextView cliente = user.row(list, item -> "ped-julho".equals(((Pedido) item).getPedidoID())).findViewById(R.id.textViewCliente);
        assertTrue(cliente.getText().toString(), cliente.getText().toString().endsWith(" Mercado Bom Preço Ltda"));
        assertEquals(1, list.getAdapter().getCount());
        Pedido listado = (Pedido) list.getAdapter().getItem(0);
        assertEquals(284.2, listado.getTotalizadores().getPrecoVenda(), 0.001);
        assertEquals(Pedido.StatusPedido.ENVIADO, listado.getStatus());
    }

    private static String status(String pedidoId) {
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder query = database.createQuery();
        query.setSql("SELECT STATUS FROM ION$PEDIDOS_HEADER WHERE PEDIDO_ID = :PEDIDO_ID");
        query.bindString(":PEDIDO_ID", pedidoId);
        String status = query.queryString();
        database.dispose();
        return status;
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
