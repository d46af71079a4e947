package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.produto.ProdutoColetaEstoqueActivity_;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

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
