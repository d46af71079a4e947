package br.com.fentanix.ionvendas.activity.mensagem;

import static br.com.fentanix.ionvendas.SignedIn.opened;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The messages screen (opened from the drawer, see DrawerScreensTest) opens the message composer. */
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
}
