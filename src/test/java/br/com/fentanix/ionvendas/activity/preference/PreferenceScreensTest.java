package br.com.fentanix.ionvendas.activity.preference;

import static br.com.fentanix.ionvendas.SignedIn.opened;

import android.content.Intent;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.developer.AnalisarConsistenciaActivity_;
import br.com.fentanix.ionvendas.developer.ConfiguracoesSystemActivity_;
import br.com.fentanix.ionvendas.developer.DesenvolvedorPreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The settings of the drawer open the theme screen; the developer settings open the system settings and the consistency analysis. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PreferenceScreensTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void settingsThemeOpensPreferencesTema() throws Exception {
        user.drawer(user.home(), R.string.configuracoes);
        PreferencesAppActivity settings = opened(user.next(PreferencesAppActivity.class));
        user.clickPreference(settings, "key_tema");
        opened(user.next(PreferencesTemaActivity.class));
    }

    @Test
    public void developerSettingsOpenConfiguracoesSystemAndAnalisarConsistencia() throws Exception {
        user.home();
        // The drawer opens it after the developer password (BaseDrawerActivity's auth_dev dialog).
        Intent intent = new Intent(user.app, DesenvolvedorPreferencesActivity.class).putExtra("OPEN_ORGIN_ORDER", false);
        DesenvolvedorPreferencesActivity dev = opened(Robolectric.buildActivity(DesenvolvedorPreferencesActivity.class, intent).setup().get());
        user.clickPreference(dev, "CONFIGURACOES_SISTEMA");
        opened(user.next(ConfiguracoesSystemActivity_.class));
        user.clickPreference(dev, "ANALISAR_CONSISTENCIA");
        opened(user.next(AnalisarConsistenciaActivity_.class));
    }
}
