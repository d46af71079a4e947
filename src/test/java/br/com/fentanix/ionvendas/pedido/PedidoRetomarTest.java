package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSalvarActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * An order left with items when the app's process ended, a new one or a saved one being edited: at the next login the
 * home screen asks to resume it; Retomar opens the order screen on it with its items, Descartar discards it.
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

    /**
     * A saved order opened from its summary with Editar, 5002 x 10 added, left unsaved: Retomar brings the change back. The
     * order is held when saved, so it can be edited: the company has no route (with the seed's route, whose sequence is
     * required, OrderUtils.shouldBlockSendFor refuses the hold).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resumesInterruptedEditOfSavedOrder() throws Exception {
        VisaoGeralActivity_ inicio = s.home();
        SignedIn.companyDatabase().execSQL("UPDATE IONV_CONFIGURACOES SET CONFIG_VALUE = ? WHERE CONFIG_NAME = ?", new Object[]{"N", "ION_ROTEIRO_ATIVADO"});
        GlobalConfig.getInstance().refresh();
        PedidoActivity_ screen = phone.start(inicio);
        phone.allProducts(screen);
        phone.addItem(screen, 5001, "2");
        String pedidoId = PrintServiceProvider.getInstance().getPedido().getPedidoID();
        s.menu(screen, R.id.action_salvar);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoSalvarActivity_ revisao = opened(s.next(PedidoSalvarActivity_.class));
        // The review's "hold" box, ticked.
        CheckBox reter = s.waitFor(() -> revisao.findViewById(R.id.checkBoxBlockSend), 30);
        assertTrue(reter.isShown() && reter.isEnabled());
        reter.performClick();
        assertTrue(reter.isChecked());
        s.menu(revisao, R.id.action_salvar);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(revisao).getResultIntent());
        PedidoResumoActivity_ resumo = s.next(PedidoResumoActivity_.class);
        FloatingActionButton editar = resumo.findViewById(R.id.buttonEdit);
        s.waitFor(() -> editar.isShown() ? Boolean.TRUE : null, 30);
        // Editar floats whole over the pager at its bottom end, with its image.
        Rect botao = new Rect(), pager = new Rect();
        assertTrue(editar.getGlobalVisibleRect(botao) && botao.width() == editar.getWidth() && botao.height() == editar.getHeight());
        resumo.findViewById(R.id.view_pager_details).getGlobalVisibleRect(pager);
        assertTrue(botao + " em " + pager, pager.contains(botao) && botao.centerX() > pager.centerX() && botao.centerY() > pager.centerY());
        assertNotNull(editar.getDrawable());
        s.shot(resumo, "pedido-retido-resumo");
        s.click(resumo, R.id.buttonEdit);
        PedidoActivity_ edicao = opened(s.next(PedidoActivity_.class));
        phone.addItem(edicao, 5002, "10");
        SignedIn.newProcess();
        VisaoGeralActivity_ home = s.login();
        s.shot(s.waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_fragment_retomar"), 30).getDialog(), "pedido-edicao-retomar");
        answer(home, DialogInterface.BUTTON_POSITIVE);
        PedidoActivity_ retomado = opened(s.next(PedidoActivity_.class));
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(pedidoId, pedido.getPedidoID());
        assertTrue(pedido.isEdicao());
        try (PedidoItemPricing pricing = new PedidoItemPricing()) {
            assertEquals(2, pricing.getItensPedido(pedido).size());
        }
        assertEquals(140.70, pedido.getTotalizadores().getPrecoVenda(), 0.001);
        s.shot(retomado, "pedido-edicao-retomada");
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
