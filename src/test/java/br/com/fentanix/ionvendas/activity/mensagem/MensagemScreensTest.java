package br.com.fentanix.ionvendas.activity.mensagem;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.messages.MessageUser;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemRecebidaFragment;
import br.com.fentanix.ionvendas.permissions.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The messages screen (opened from the drawer, see DrawerScreensTest) opens the message composer and a received message. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MensagemScreensTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void newMessageButtonOpensEnviarMensagem() throws Exception {
        user.drawer(user.home(), R.string.mensagens);
        MensagensActivity_ mensagens = opened(user.next(MensagensActivity_.class));
        user.click(mensagens, R.id.fab);
        opened(user.next(EnviarMensagemActivity_.class));
    }

    @Test
    public void receivedMessageRowOpensDetalhes() throws Exception {
        VisaoGeralActivity_ home = user.home();
        // A message received for the user, stored as MessagesManager.processMessage stores a downloaded one.
        Message message = new Message();
        message.setMessageID("9001");
        message.setBox(Message.MessageBox.INBOX);
        message.setStatus(Message.MessageStatus.NAOLIDA);
        message.setDate(new Date());
        message.setSubject("Tabela nova");
        message.setCompoundBody("Segue a tabela de julho.");
        message.setFrom(new MessageAddress());
        MessageUser remittee = new MessageUser();
        remittee.setUserID(SessionManager.getInstance().getCurrentUser().getUserID());
        message.setRemittee(remittee);
        MessageService service = new MessageService();
        service.storeMessage(message);
        service.dispose();

        user.drawer(home, R.string.mensagens);
        MensagensActivity_ mensagens = opened(user.next(MensagensActivity_.class));
        MensagemRecebidaFragment recebidas = fragment(mensagens, MensagemRecebidaFragment.class);
        user.clickRow((ListView) recebidas.getView().findViewById(R.id.listView), item -> "9001".equals(((Message) item).getMessageID()));
        MensagemDetalhesActivity_ detalhes = opened(user.next(MensagemDetalhesActivity_.class));
        // The body the message brought is shown in the details' web view.
        android.webkit.WebView body = detalhes.findViewById(R.id.webView);
        user.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL(), 30);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("tabela de julho"));
    }
}
