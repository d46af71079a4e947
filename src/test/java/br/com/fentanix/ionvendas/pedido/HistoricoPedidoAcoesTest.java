package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.consulta.ConsultasActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.ConsultaHistoricoPedidosActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.EnviarPedidoEmailActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultasListFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.dialogs.PreConfiguracaoPedidoDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.fragment.historico.pedido.HistoricoPedidoConsultaFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The order history's row menu (Consultas -> histórico de pedidos): the order's PDF shared, an e-mail and a
 * cancellation request sent to the company server, a copy for another client.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class HistoricoPedidoAcoesTest
{
    private final SignedIn user = new SignedIn();
    private ConsultaHistoricoPedidosActivity_ historico;

    @Before
    public void openHistory() throws Exception {
        ConsultasActivity_ consultas;
        user.drawer(user.home(), R.string.consultas);
        consultas = opened(user.next(ConsultasActivity_.class));
        ListView queries = fragment(consultas, ConsultasListFragment.class).getView().findViewById(R.id.listView);
        user.clickRow(queries, item -> ((ConsultaItem) item).getId() == -4);
        historico = opened(user.next(ConsultaHistoricoPedidosActivity_.class));
    }

    /** "Compartilhar": the company server makes the order's PDF, which goes to the chooser as a PDF stream. */
    @Test
    public void shareSendsOrderPdf() throws Exception {
        rowMenu(7001, R.id.action_compartilhar);
        Intent chooser = user.waitFor(() -> shadowOf(user.app).getNextStartedActivity(), 30);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = user.app.getContentResolver().openInputStream(pdf)) {
            String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            assertTrue(text, text.startsWith("%PDF-") && text.contains("(Pedido 7001)"));
        }
        JsonObject sent = JsonParser.parseString(SignedIn.received("PUT", "orders/export").get(0).get("BODY").getAsString()).getAsJsonObject();
        assertEquals(7001, sent.get("orderNumber").getAsLong());
    }

    /** "Enviar por e-mail": the e-mail screen, filled for the order, queues the e-mail; the company server receives it. */
    @Test
    public void emailReachesServer() throws Exception {
        rowMenu(7001, R.id.action_enviar_email);
        EnviarPedidoEmailActivity_ email = opened(user.next(EnviarPedidoEmailActivity_.class));
        TextView assunto = email.findViewById(R.id.editTextAssunto);
        user.waitFor(() -> assunto.getText().length() > 0 ? Boolean.TRUE : null, 30);
        user.menu(email, R.id.action_enviar);
        assertTrue(email.isFinishing());
        JsonObject sent = JsonParser.parseString(user.waitFor(() -> SignedIn.received("PUT", "orders/sendmail").stream().findFirst().orElse(null), 60)
                .get("BODY").getAsString()).getAsJsonObject();
        assertEquals(7001, sent.get("orderNumber").getAsLong());
        assertEquals("compras@bompreco.example", sent.getAsJsonArray("recipients").get(0).getAsJsonObject().get("address").getAsString());
    }

    /** "Cancelar" (a released order, permission 209): confirmed, the request reaches the company server. */
    @Test
    public void cancellationRequestReachesServer() throws Exception {
        rowMenu(7002, R.id.action_cancelar);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        assertEquals(historico.getString(R.string.solicitacao_cancelamento_enviada), ShadowToast.getTextOfLatestToast());
        JsonObject sent = JsonParser.parseString(user.waitFor(() -> SignedIn.received("POST", "orders/cancel").stream().findFirst().orElse(null), 60)
                .get("BODY").getAsString()).getAsJsonObject();
        assertEquals("7002", sent.get("pedidoID").getAsString());
    }

    /** "Duplicar" (permission 20301): the copy, for client 1002 picked in the client picker, opens in the order screen with the history order's items. */
    @Test
    public void duplicateOpensCopyWithItems() throws Exception {
        rowMenu(7001, R.id.action_duplicar);
        ClienteSelecionarActivity_ selecionar = opened(user.next(ClienteSelecionarActivity_.class));
        user.clickRow(fragment(selecionar, ClienteListBaseFragment.class).getView().findViewById(R.id.listView),
                item -> item != null && ((Cliente) item).getCodcli() == 1002);
        PedidoActivity_ screen = opened(user.next(PedidoActivity_.class));
        Pedido copia = PrintServiceProvider.getInstance().getPedido();
        assertEquals(1002, copia.getCliente().getCodcli());
        List<PedidoItem> itens = user.waitFor(() -> {
            try (PedidoItemPricing pricing = new PedidoItemPricing()) {
                List<PedidoItem> copiados = pricing.getItensPedido(copia);
                return copiados.size() == 2 ? copiados : null;
            }
        }, 30);
        assertEquals(5001, itens.get(0).getProduto().getCodprod());
        assertEquals(5002, itens.get(1).getProduto().getCodprod());
        assertEquals(10.0, itens.get(1).getQuantidade(), 0);
        // The copy asks on its screen about 1002's missing NF branch; "Continuar" lets it end, and its end opens no second screen.
        androidx.fragment.app.DialogFragment aviso = user.waitFor(() -> (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("wrng_info_dialog"), 30);
        SignedIn.find(aviso.getDialog().getWindow().getDecorView(), android.widget.Button.class, b -> "Continuar".equalsIgnoreCase(b.getText().toString())).performClick();
        user.waitFor(() -> PrintServiceProvider.getInstance().isDuplicatingPedido() ? null : Boolean.TRUE, 30);
        user.idle();
        assertEquals(null, shadowOf(user.app).peekNextStartedActivity());
    }

    /** "Duplicar" with the pre-configuration on: cancelling its dialog ends the copy, told by a toast, and no copy is left duplicating. */
    @Test
    public void duplicateCancelledAtPreConfigurationEndsTheCopy() throws Exception {
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO, true);
        try {
            rowMenu(7001, R.id.action_duplicar);
            ClienteSelecionarActivity_ selecionar = opened(user.next(ClienteSelecionarActivity_.class));
            user.clickRow(fragment(selecionar, ClienteListBaseFragment.class).getView().findViewById(R.id.listView),
                    item -> item != null && ((Cliente) item).getCodcli() == 1002);
            PreConfiguracaoPedidoDialog preConfiguracao = user.waitFor(() ->
                    (PreConfiguracaoPedidoDialog) historico.getSupportFragmentManager().findFragmentByTag("question_dialog_10015"), 30);
            preConfiguracao.getDialog().findViewById(android.R.id.button2).performClick();
            user.waitFor(() -> PrintServiceProvider.getInstance().isDuplicatingPedido() ? null : Boolean.TRUE, 30);
            user.idle();
            assertEquals(historico.getString(R.string.operacao_cancelada_title), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(user.app).peekNextStartedActivity());
        } finally {
            GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO, false);
        }
    }

    /** Opens the menu of the history row of that order and picks the item, as a tap on them does. */
    private void rowMenu(long numero, int itemId) throws Exception {
        ListView list = fragment(historico, HistoricoPedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        ButtonNavigationMore more = user.row(list, item -> ((Pedido) item).getNumero() == numero).findViewById(R.id.buttonMenu);
        more.performClick();
        assertTrue(more.findMenuItem(itemId).isVisible());
        ((MenuItemImpl) more.findMenuItem(itemId)).invoke();
        user.idle();
    }
}
