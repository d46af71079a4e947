package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * An order left with items when the app's process ended: at the next login the home screen asks to resume it;
 * Retomar opens the order screen on it with its items, Descartar discards it.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PedidoRetomarTest
{
    private final PhoneOrderTest phone = new PhoneOrderTest();
    private final SignedIn s = phone.s;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resumesInterruptedOrderWithItems() throws Exception {
        String pedidoId = interrupted();
        answer(s.login(), DialogInterface.BUTTON_POSITIVE);
        PedidoActivity_ screen = opened(s.next(PedidoActivity_.class));
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(pedidoId, pedido.getPedidoID());
        try (PedidoItemPricing pricing = new PedidoItemPricing()) {
            assertEquals(2, pricing.getItensPedido(pedido).size());
        }
        assertEquals(112.80, pedido.getTotalizadores().getPrecoVenda(), 0.001);
        s.shot(screen, "pedido_retomado");
    }

    @Test
    public void discardsInterruptedOrder() throws Exception {
        interrupted();
        VisaoGeralActivity_ home = s.login();
        answer(home, DialogInterface.BUTTON_NEGATIVE);
        s.waitFor(() -> home.getString(R.string.pedido_cancelado).equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, 30);
        try (PedidoBLL bll = new PedidoBLL()) {
            assertTrue(bll.findPedidosRecuperaveis().isEmpty());
        }
    }

    /** An order with 5001 x 1 and 5002 x 10 typed on the item screen whose process ends (its manager and static state gone); returns its id. */
    private String interrupted() throws Exception {
        PedidoActivity_ screen = phone.start(s.home());
        phone.allProducts(screen);
        phone.addItem(screen, 5001, "1");
        phone.addItem(screen, 5002, "10");
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        SignedIn.newProcess();
        return pedido.getPedidoID();
    }

    /** The resume question the home screen shows, answered with that button. */
    private void answer(VisaoGeralActivity_ home, int button) throws Exception {
        DialogFragment retomar = s.waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_fragment_retomar"), 30);
        ((AlertDialog) retomar.getDialog()).getButton(button).performClick();
        s.idle();
        // The answer closes the question (its tag is no text to show).
        s.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog_fragment_retomar") == null ? Boolean.TRUE : null, 10);
        assertTrue(!ShadowToast.showedToast("dialog_fragment_retomar"));
    }
}
