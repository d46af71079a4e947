package br.com.fentanix.ionvendas.activity.mensagem;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAttachment;
import br.com.fentanix.ionvendas.entity.system.messages.MessageUser;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemEnviadasFragment;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaBaseFragment;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaFragment;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The messages screen (opened from the drawer, see DrawerScreensTest): its button, tab menu and row menus reach the composer, the details and the message store. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MensagemScreensTest
{
    private final SignedIn user = new SignedIn();

    /** The new-message button opens the composer, which refuses an empty message and whose recipients field opens the recipients list; back cancels the message. */
    @Test
    public void newMessageButtonOpensEnviarMensagem() throws Exception {
        user.drawer(user.home(), R.string.mensagens);
        MensagensActivity_ mensagens = opened(user.next(MensagensActivity_.class));
        user.click(mensagens, R.id.fab);
        EnviarMensagemActivity_ enviar = opened(user.next(EnviarMensagemActivity_.class));
        // Sending it empty is refused: each field says what it lacks.
        user.menu(enviar, Menu.FIRST);
        assertTrue(!enviar.isFinishing());
        assertEquals(enviar.getString(R.string.erro_destinatario), String.valueOf(((EditText) enviar.findViewById(R.id.editTextDestinatatios)).getError()));
        assertEquals(enviar.getString(R.string.erro_assunto), String.valueOf(((EditText) enviar.findViewById(R.id.editTextAssunto)).getError()));
        assertEquals(enviar.getString(R.string.erro_mensagem), String.valueOf(((EditText) enviar.findViewById(R.id.editTextMensagem)).getError()));
        user.shot(enviar, "mensagem-vazia-recusada");
        user.click(enviar, R.id.editTextDestinatatios);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.listViewDestinatarios));
        ShadowDialog.getLatestDialog().dismiss();
        enviar.onBackPressed();
        assertTrue(enviar.isFinishing());
        // The cancel runs on a background thread; the manager drops the message when it is done.
        user.waitFor(() -> MessagesManager.getInstance().getCurrentMessage() == null ? Boolean.TRUE : null, 30);
    }

    @Test
    public void receivedMessageRowOpensDetalhes() throws Exception {
        VisaoGeralActivity_ home = user.home();
        MensagensActivity_ mensagens = open(home, message("9001", Message.MessageBox.INBOX, "Tabela nova"));
        MensagemRecebidaFragment recebidas = fragment(mensagens, MensagemRecebidaFragment.class);
        user.clickRow((ListView) recebidas.getView().findViewById(R.id.listView), item -> "9001".equals(((Message) item).getMessageID()));
        MensagemDetalhesActivity_ detalhes = opened(user.next(MensagemDetalhesActivity_.class));
        // The body the message brought is shown in the details' web view.
        android.webkit.WebView body = detalhes.findViewById(R.id.webView);
        user.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL(), 30);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("tabela de julho"));
        user.shot(detalhes, "mensagem-detalhes");
    }

    /** A received message's row menu "Responder" opens the composer as a reply; its send item stores the reply in the outbox. */
    @Test
    public void rowMenuReplySendsToOutbox() throws Exception {
        VisaoGeralActivity_ home = user.home();
        MensagensActivity_ mensagens = open(home, message("9002", Message.MessageBox.INBOX, "Pedido 77"));
        rowMenu(list(mensagens, MensagemRecebidaFragment.class), "9002", R.id.action_responder);
        EnviarMensagemActivity_ enviar = opened(user.next(EnviarMensagemActivity_.class));
        ((EditText) enviar.findViewById(R.id.editTextMensagem)).setText("Recebido, obrigado.");
        user.menu(enviar, Menu.FIRST);
        assertTrue(enviar.isFinishing());
        Message reply = user.waitFor(() -> {
            MessageService service = new MessageService();
            try {
                return service.listSentMessages().stream().filter(m -> "Res.: Pedido 77".equals(m.getSubject())).findFirst().orElse(null);
            } finally {
                service.dispose();
            }
        }, 30);
        assertTrue(reply.getCompoundBody().contains("Recebido, obrigado."));
    }

    /** The received tab's menu: "marcar todas" marks the messages read and "excluir todas" deletes them, each once confirmed. */
    @Test
    public void receivedMenuMarksAllReadAndDeletesAll() throws Exception {
        VisaoGeralActivity_ home = user.home();
        MensagensActivity_ mensagens = open(home, message("9004", Message.MessageBox.INBOX, "Meta do mês"));
        user.row(list(mensagens, MensagemRecebidaFragment.class), item -> "9004".equals(((Message) item).getMessageID()));
        user.menu(mensagens, R.id.action_marcar_todas);
        user.shot(ShadowDialog.getLatestDialog(), "mensagens-marcar-todas");
        confirm();
        user.waitFor(() -> stored("9004").getStatus() == Message.MessageStatus.LIDA ? Boolean.TRUE : null, 30);
        user.menu(mensagens, R.id.action_excluir_todas);
        user.shot(ShadowDialog.getLatestDialog(), "mensagens-excluir-todas");
        confirm();
        user.waitFor(() -> stored("9004") == null ? Boolean.TRUE : null, 30);
        assertNull(stored("9004"));
    }

    /** A received message's row menu "Excluir" takes the row out behind an undo bar; once the bar goes, the message is deleted. */
    @Test
    public void rowMenuDeleteDeletesOnceTheUndoBarGoes() throws Exception {
        VisaoGeralActivity_ home = user.home();
        MensagensActivity_ mensagens = open(home, message("9005", Message.MessageBox.INBOX, "Aviso"));
        rowMenu(list(mensagens, MensagemRecebidaFragment.class), "9005", R.id.action_excluir);
        assertTrue(mensagens.isUndoPending());
        // DESFAZER reads on its bar.
        TextView desfazer = mensagens.findViewById(com.google.android.material.R.id.snackbar_action);
        user.shot(mensagens, "mensagens-desfazer");
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(desfazer.getCurrentTextColor(), SignedIn.background(mensagens.getWindow().getDecorView(), desfazer)) >= 3);
        user.waitFor(() -> stored("9005").getStatus() == Message.MessageStatus.EXCLUIDA ? Boolean.TRUE : null, 30);
    }

    /** A sent message that was aborted offers "Reenviar" in its row menu, which queues it to be sent again. */
    @Test
    public void sentRowMenuResendQueuesTheAbortedMessage() throws Exception {
        VisaoGeralActivity_ home = user.home();
        Message aborted = message("9006", Message.MessageBox.OUTBOX, "Relatório");
        aborted.setStatus(Message.MessageStatus.ABORTADO);
        MensagensActivity_ mensagens = open(home, aborted);
        rowMenu(list(mensagens, MensagemEnviadasFragment.class), "9006", R.id.action_reenviar);
        user.waitFor(() -> stored("9006").getStatus() != Message.MessageStatus.ABORTADO ? Boolean.TRUE : null, 30);
    }

    /**
     * The inbox lists the messages of its period (this month) and no deleted one; "Sempre listar não lidas" adds the
     * unread ones of other months, unread first; picking last month lists last month's messages only.
     */
    @Test
    public void inboxListsThePeriodsMessagesWithoutDeletedOnesAndUnreadFirstOnRequest() throws Exception {
        VisaoGeralActivity_ home = user.home();
        Date lastMonth = new org.joda.time.LocalDate().withDayOfMonth(1).minusDays(10).toDate();
        Message read = message("9011", Message.MessageBox.INBOX, "Lida hoje");
        read.setStatus(Message.MessageStatus.LIDA);
        Message deleted = message("9012", Message.MessageBox.INBOX, "Excluída hoje");
        deleted.setStatus(Message.MessageStatus.EXCLUIDA);
        Message unreadOld = message("9013", Message.MessageBox.INBOX, "Não lida do mês passado");
        unreadOld.setDate(lastMonth);
        Message readOld = message("9014", Message.MessageBox.INBOX, "Lida do mês passado");
        readOld.setStatus(Message.MessageStatus.LIDA);
        readOld.setDate(new Date(lastMonth.getTime() + 3600_000L));
        store(read);
        store(deleted);
        store(unreadOld);
        MensagensActivity_ mensagens = open(home, readOld);
        ListView list = list(mensagens, MensagemRecebidaFragment.class);
        assertEquals(Arrays.asList("9011"), user.waitFor(() -> listed(list, 1), 30));
        user.shot(mensagens, "mensagens-recebidas");
        // The row's menu button stands at its own size right of the subject, not as a full-width bar under the texts.
        android.view.View row = user.row(list, item -> "9011".equals(((Message) item).getMessageID()));
        android.view.View subject = row.findViewById(R.id.textViewAssunto), menu = row.findViewById(R.id.buttonMenu);
        int[] s = new int[2], m = new int[2];
        subject.getLocationInWindow(s);
        menu.getLocationInWindow(m);
        assertTrue(s[0] + subject.getWidth() <= m[0] && m[1] < s[1] + subject.getHeight() && menu.getWidth() < row.getWidth() / 4);

        user.menu(mensagens, R.id.action_sempre_listar_nao_lidas);
        assertEquals(Arrays.asList("9013", "9011"), user.waitFor(() -> listed(list, 2), 30));
        user.shot(mensagens, "mensagens-nao-lidas-primeiro");

        ButtonNavigationMore more = fragment(mensagens, MensagemRecebidaFragment.class).getView().findViewById(R.id.buttonNavigationMore);
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_mes_anterior_1)).invoke();
        user.idle();
        // The period's pick turns the unread-first listing off: last month's two, the latest first (once today's 9011 is gone).
        assertEquals(Arrays.asList("9014", "9013"), user.waitFor(() -> {
            java.util.List<String> ids = listed(list, 2);
            return ids == null || ids.contains("9011") ? null : ids;
        }, 30));
        // Read 9014 takes the row unread 9013 had: its subject is plain, 9013's bold.
        assertFalse(((TextView) user.row(list, item -> "9014".equals(((Message) item).getMessageID())).findViewById(R.id.textViewAssunto)).getTypeface().isBold());
        assertTrue(((TextView) user.row(list, item -> "9013".equals(((Message) item).getMessageID())).findViewById(R.id.textViewAssunto)).getTypeface().isBold());
        user.shot(mensagens, "mensagens-mes-anterior");
    }

    /** The message's view lists its own attachments in the attachment panel, one row each. */
    @Test
    public void viewListsTheMessagesAttachments() throws Exception {
        VisaoGeralActivity_ home = user.home();
        Message message = message("9021", Message.MessageBox.INBOX, "Catálogo");
        MessageAttachment catalogo = new MessageAttachment();
        catalogo.setFileName("catalogo.pdf");
        catalogo.setFileSize(2048);
        message.getAttachments().add(catalogo);
        MensagemVisualizarActivity_.builder(home).withMessage(message).start();
        MensagemVisualizarActivity_ visualizar = opened(user.next(MensagemVisualizarActivity_.class));
        android.view.ViewGroup anexos = visualizar.findViewById(R.id.viewContainerAttachs);
        assertEquals(1, anexos.getChildCount());
        assertEquals("catalogo.pdf", ((TextView) anexos.getChildAt(0).findViewById(R.id.textViewFileName)).getText().toString());
    }

    /** The ids the list shows, once it shows that many. */
    private static java.util.List<String> listed(ListView list, int count) {
        java.util.List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((Message) list.getAdapter().getItem(i)).getMessageID());
        }
        return ids.size() == count ? ids : null;
    }

    /** A message as MessagesManager.processMessage stores a downloaded one (inbox, for the user) or as a reply is kept (outbox). */
    private static Message message(String id, Message.MessageBox box, String subject) {
        Message message = new Message();
        message.setMessageID(id);
        message.setBox(box);
        message.setStatus(Message.MessageStatus.NAOLIDA);
        message.setDate(new Date());
        message.setSubject(subject);
        message.setCompoundBody(box == Message.MessageBox.INBOX ? "Segue a tabela de julho." : "Texto de " + subject);
        MessageAddress gerencia = new MessageAddress();
        gerencia.setName("Gerência");
        gerencia.setAddress("gerencia@empresa.com");
        message.setFrom(gerencia);
        ArrayList<MessageAddress> to = new ArrayList<>();
        to.add(gerencia);
        message.setTo(to);
        MessageUser remittee = new MessageUser();
        remittee.setUserID(SessionManager.getInstance().getCurrentUser().getUserID());
        message.setRemittee(remittee);
        return message;
    }

    /** Stores the message and opens Mensagens from home's drawer on the message's tab (the sent one for the outbox). */
    private MensagensActivity_ open(VisaoGeralActivity_ home, Message message) throws Exception {
        store(message);
        user.drawer(home, R.string.mensagens);
        MensagensActivity_ mensagens = opened(user.next(MensagensActivity_.class));
        if (message.getBox() == Message.MessageBox.OUTBOX) {
            ((ViewPager) mensagens.findViewById(R.id.viewPager)).setCurrentItem(1, false);
            user.idle();
        }
        return mensagens;
    }

    private static void store(Message message) {
        MessageService service = new MessageService();
        service.storeMessage(message);
        service.dispose();
    }

    private static Message stored(String id) {
        MessageService service = new MessageService();
        try {
            return service.findMessage(id);
        } finally {
            service.dispose();
        }
    }

    private static ListView list(FragmentActivity activity, Class<? extends MensagemRecebidaBaseFragment> tab) {
        return fragment(activity, tab).getView().findViewById(R.id.listView);
    }

    /** Taps the item of the message row's overflow menu. */
    private void rowMenu(ListView list, String id, int itemId) throws Exception {
        ButtonNavigationMore more = user.row(list, item -> id.equals(((Message) item).getMessageID())).findViewById(R.id.buttonMenu);
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(itemId)).invoke();
        user.idle();
    }

    /** The confirmation dialog's positive button. */
    private void confirm() throws Exception {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick());
        user.idle();
    }
}
