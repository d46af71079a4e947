package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.VoiceCommandHelpActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaProdutosActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Voice commands from home: the help screen's microphone starts listening, and the text the speech host recognises
 * is run as a command (a query opens, the theme changes, an order starts for the client spoken).
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class VoiceCommandsTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void spokenCommandsOpenTheProductQueryChangeTheThemeAndStartAnOrder() throws Exception {
        VisaoGeralActivity_ home = user.home();
        speak(home, "Consultar produtos");
        opened(user.next(ConsultaProdutosActivity_.class));

        speak(home, "tema escuro");
        assertTrue(home.isFinishing());
        assertTrue(ThemeHelper.isDarkTheme());
        home = opened(user.next(VisaoGeralActivity_.class));

        speak(home, "novo pedido 1001");
        opened(user.next(PedidoActivity_.class));
        assertEquals(1001, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
    }

    /** The microphone of the help screen, then the speech host's answer with the recognised text. */
    private void speak(VisaoGeralActivity_ home, String text) throws Exception {
        user.click(home, R.id.viewCommandHelp);
        Intent help = shadowOf(user.app).peekNextStartedActivity();
        VoiceCommandHelpActivity_ helpScreen = opened(user.next(VoiceCommandHelpActivity_.class));
        user.click(helpScreen, R.id.buttonVoiceCommand);
        assertTrue(helpScreen.isFinishing());
        shadowOf(home).receiveResult(help, shadowOf(helpScreen).getResultCode(), shadowOf(helpScreen).getResultIntent());
        Intent listen = user.waitFor(() -> shadowOf(user.app).getNextStartedActivity(), 30);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        shadowOf(home).receiveResult(listen, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(text))));
        user.idle();
    }
}
