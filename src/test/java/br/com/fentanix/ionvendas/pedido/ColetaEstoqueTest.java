package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.produto.ProdutoColetaEstoqueActivity_;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.EditTextCalculator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/**
 * Stock collection: from a client's details, and required at order start, where the products collected become the
 * order's suggested order.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class ColetaEstoqueTest
{
    private final PhoneOrderTest pedido = new PhoneOrderTest();
    private final SignedIn user = pedido.s;

    @After
    public void seedConfig() {
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_OBRIGA_COLETA_ESTOQUE, "N");
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, false);
    }

    /** From client 1001's details beside the clients list (a tablet in landscape), "coleta de estoque": 7 = on 5002's row calculator is stored in the client's collection of the day. */
    @Test
    @Config(qualifiers = "pt-rBR-w1280dp-h800dp-land-mdpi")
    public void clientDetailsCollectsStock() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment lista = SignedIn.fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment).findFirst().get();
        user.clickRow((ListView) lista.getView().findViewById(R.id.listView), item -> item != null && ((Cliente) item).getCodcli() == 1001);
        // On a tablet in landscape the details open beside the list.
        View botao = user.waitFor(() -> SignedIn.find(clientes.getWindow().getDecorView(), View.class,
                v -> v.getId() == R.id.imageButtonColetaEstoque && v.isShown()), 30);
        botao.performClick();
        user.idle();
        ProdutoColetaEstoqueActivity_ coleta = opened(user.next(ProdutoColetaEstoqueActivity_.class));
        collect(coleta, 5002, "7");
        // The client's collection of the day: its header and the product collected.
        ClienteColetaEstoqueItem coletado = user.waitFor(() -> {
            try (ColetaEstoqueBll bll = new ColetaEstoqueBll()) {
                return bll.findItensPorColeta(bll.getColetaIdentifier(1001, new Date())).stream().filter(i -> i.getCodProd() != 0).findFirst().orElse(null);
            }
        }, 30);
        assertEquals(5002, coletado.getCodProd());
        assertEquals(7.0, coletado.getEstoque(), 0);
    }

    /** An order for client 1001 with no collection of the day offers the collection screen; stock typed there for 5002
     *  and 5003 goes to the client's one collection of the day. The order then starts with the table filtered to them, its
     *  suggested order (not to the client's older collection, the seed's 5001); 5002 ordered from it reaches the stand-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderStartCollectsStockOfferedAsSuggestedOrder() throws Exception {
        VisaoGeralActivity_ home = user.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_OBRIGA_COLETA_ESTOQUE, "Y");
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        AlertDialog pergunta = user.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null, 30);
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProdutoColetaEstoqueActivity_ coleta = opened(user.next(ProdutoColetaEstoqueActivity_.class));
        collect(coleta, 5002, "12");
        collect(coleta, 5003, "5");
        try (ColetaEstoqueBll bll = new ColetaEstoqueBll()) {
            assertEquals(2, user.waitFor(() -> bll.countColetas(OrderFlowTest.CLIENTE, new Date()) == 2 ? 2 : null, 30).intValue());
        }
        coleta.onBackPressed();

        PedidoActivity_ screen = pedido.start(home);
        screen.setPageIndex(8);
        assertEquals("[5002, 5003]", user.waitFor(() -> pedido.listed(screen, "[5002, 5003]"), 30));
        assertEquals(screen.getString(R.string.filtrando_pedido_sugerido), ShadowToast.getTextOfLatestToast());
        user.shot(screen, "coleta-pedido-sugerido");
        pedido.addItem(screen, 5002, "6");
        String pedidoId = PrintServiceProvider.getInstance().getPedido().getPedidoID();
        pedido.save(screen);
        JsonObject recebido = user.waitFor(() -> PhoneOrderTest.received(pedidoId), 60);
        JsonArray itens = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject().getAsJsonArray("items");
        assertEquals(1, itens.size());
        JsonObject item = JsonParser.parseString(itens.get(0).getAsString()).getAsJsonObject();
        assertEquals(5002, item.get("codProduto").getAsInt());
        assertEquals(6.0, item.get("qtde").getAsDouble(), 0);
    }

    /** With the collection required, one product collected today for client 1001 (5002) is that day's collection: the
     *  order then starts. */
    @Test
    public void oneProductCollectedTodayLetsTheOrderStart() throws Exception {
        VisaoGeralActivity_ home = user.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_OBRIGA_COLETA_ESTOQUE, "Y");
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        AlertDialog pergunta = user.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null, 30);
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProdutoColetaEstoqueActivity_ coleta = opened(user.next(ProdutoColetaEstoqueActivity_.class));
        collect(coleta, 5002, "4");
        try (ColetaEstoqueBll bll = new ColetaEstoqueBll()) {
            assertEquals(1, user.waitFor(() -> bll.countColetas(OrderFlowTest.CLIENTE, new Date()) == 1 ? 1 : null, 30).intValue());
        }
        coleta.onBackPressed();
        pedido.start(home);
        assertEquals(OrderFlowTest.CLIENTE, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
    }

    /** Client 1001's order opens filtered to its suggested order (its latest collection, the seed's 5001); once the
     *  header's collection is changed to "D", the table still lists it. */
    @Test
    public void suggestedOrderStaysListedAfterCollectionChange() throws Exception {
        PedidoActivity_ screen = pedido.start(user.home());
        screen.setPageIndex(8);
        assertEquals("[5001]", user.waitFor(() -> pedido.listed(screen, "[5001]"), 30));
        screen.setPageIndex(1);
        user.frames(screen);
        user.click(screen, R.id.buttonSelecionarCobranca);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoCobrancaSelecionarActivity_ picker = opened(user.next(PedidoCobrancaSelecionarActivity_.class));
        user.clickRow((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), item -> "D".equals(((Cobranca) item).getCodcob()));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        user.waitFor(() -> "D".equals(PrintServiceProvider.getInstance().getPedido().getCobranca().getCodcob())
                && PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState) ? Boolean.TRUE : null, 60);
        screen.setPageIndex(8);
        assertEquals("[5001]", user.waitFor(() -> pedido.listed(screen, "[5001]"), 30));
    }

    /** Types the stock on the product's row calculator of the collection screen (its rows load as they are drawn). */
    private void collect(ProdutoColetaEstoqueActivity_ coleta, int codprod, String estoque) throws Exception {
        ListView produtos = SignedIn.find(coleta.getWindow().getDecorView(), ListView.class);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(760, 760, android.graphics.Bitmap.Config.ARGB_8888));
        user.waitFor(() -> {
            coleta.getWindow().getDecorView().draw(canvas);
            return produtos.getAdapter() != null && produtos.getAdapter().getCount() > 0 && produtos.getAdapter().getItem(0) != null ? Boolean.TRUE : null;
        }, 30);
        View row = user.row(produtos, item -> item != null && ((ClienteColetaEstoqueItem) item).getCodProd() == codprod);
        SignedIn.find(row, EditTextCalculator.class).performClick();
        user.idle();
        Dialog calculadora = ShadowDialog.getLatestDialog();
        for (char digito : estoque.toCharArray()) {
            SignedIn.find(calculadora.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals(String.valueOf(digito))).performClick();
        }
        calculadora.findViewById(R.id.buttonEqual).performClick();
        user.idle();
    }
}
