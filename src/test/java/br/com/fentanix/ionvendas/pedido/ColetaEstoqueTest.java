package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.produto.ProdutoColetaEstoqueActivity_;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.EditTextCalculator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/**
 * Stock collection required at order start: an order for client 1001 with no collection of the day offers the
 * collection screen, whose product list loads; stock saved there for two products goes to the client's one collection
 * of the day, and then the order starts.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class ColetaEstoqueTest
{
    private final SignedIn user = new SignedIn();

    @After
    public void seedConfig() {
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_OBRIGA_COLETA_ESTOQUE, "N");
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, false);
    }

    /** From client 1001's details beside the clients list (a phone in landscape), "coleta de estoque": 7 = on 5002's row calculator is stored in the client's collection of the day. */
    @Test
    @Config(qualifiers = "pt-rBR-w760dp-h360dp-land-xhdpi")
    public void clientDetailsCollectsStock() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment lista = SignedIn.fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment).findFirst().get();
        user.clickRow((ListView) lista.getView().findViewById(R.id.listView), item -> item != null && ((Cliente) item).getCodcli() == 1001);
        // In landscape the details open beside the list.
        View botao = user.waitFor(() -> SignedIn.find(clientes.getWindow().getDecorView(), View.class,
                v -> v.getId() == R.id.imageButtonColetaEstoque && v.isShown()), 30);
        botao.performClick();
        user.idle();
        ProdutoColetaEstoqueActivity_ coleta = opened(user.next(ProdutoColetaEstoqueActivity_.class));
        ListView produtos = SignedIn.find(coleta.getWindow().getDecorView(), ListView.class);
        // The list loads its rows as they are drawn.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(760, 360, android.graphics.Bitmap.Config.ARGB_8888));
        user.waitFor(() -> {
            coleta.getWindow().getDecorView().draw(canvas);
            return produtos.getAdapter() != null && produtos.getAdapter().getCount() > 0 && produtos.getAdapter().getItem(0) != null ? Boolean.TRUE : null;
        }, 30);
        View row = user.row(produtos, item -> item != null && ((ClienteColetaEstoqueItem) item).getCodProd() == 5002);
        SignedIn.find(row, EditTextCalculator.class).performClick();
        user.idle();
        Dialog calculadora = ShadowDialog.getLatestDialog();
        SignedIn.find(calculadora.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals("7")).performClick();
        calculadora.findViewById(R.id.buttonEqual).performClick();
        user.idle();
        // The client's collection of the day: its header and the product collected.
        ClienteColetaEstoqueItem coletado = user.waitFor(() -> {
            try (ColetaEstoqueBll bll = new ColetaEstoqueBll()) {
                return bll.findItensPorColeta(bll.getColetaIdentifier(1001, new Date())).stream().filter(i -> i.getCodProd() != 0).findFirst().orElse(null);
            }
        }, 30);
        assertEquals(5002, coletado.getCodProd());
        assertEquals(7.0, coletado.getEstoque(), 0);
    }

    @Test
    public void orderStartAsksForCollectionThenStarts() throws Exception {
        VisaoGeralActivity_ home = user.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, true);
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_OBRIGA_COLETA_ESTOQUE, "Y");
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        AlertDialog pergunta = user.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null, 30);
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProdutoColetaEstoqueActivity_ coleta = opened(user.next(ProdutoColetaEstoqueActivity_.class));
        // The screen's list loads (its count no longer fails on the product filter it lacked).
        ListView produtos = SignedIn.find(coleta.getWindow().getDecorView(), ListView.class);
        user.waitFor(() -> produtos.getAdapter(), 30);

        // The day's collection is one per client: the stock saved for two products is counted, and the order starts.
        ClienteColetaEstoqueItem arroz = new ClienteColetaEstoqueItem();
        arroz.setCodProd(5001);
        arroz.setCodEmbalagem("5001");
        coleta.onEstoqueChanged(arroz, null, 4.0);
        ClienteColetaEstoqueItem feijao = new ClienteColetaEstoqueItem();
        feijao.setCodProd(5002);
        feijao.setCodEmbalagem("5002");
        coleta.onEstoqueChanged(feijao, null, 12.0);
        try (ColetaEstoqueBll bll = new ColetaEstoqueBll()) {
            assertEquals(arroz.getColetaID(), bll.getColetaIdentifier(OrderFlowTest.CLIENTE, new Date()));
            assertEquals(2, bll.countColetas(OrderFlowTest.CLIENTE, new Date()));
        }
        coleta.finish();

        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        opened(user.next(PedidoActivity_.class));
        assertEquals(OrderFlowTest.CLIENTE, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
    }
}
