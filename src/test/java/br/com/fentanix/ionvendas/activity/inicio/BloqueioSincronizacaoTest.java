package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.SplashActivity_;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.activity.sincronizacao.BloqueioSincronizacaoActivity_;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The blocked screen of a device past the company's days without a sync. A class of its own (its own JVM): the full
 * database its sync fetches must not be pending for another test's request.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class BloqueioSincronizacaoTest
{
    private final SignedIn user = new SignedIn();

    /**
     * The company allows 3 days without a sync (IONV_INTERVALO_SEM_SINCRONIZACAO_NOVA_BASE) and the phone's last sync
     * was 4 days ago: the app, started again, opens the blocked screen; "Sincronizar" fetches the full database from the
     * stand-in (the limit passed), installs it and goes on to the login.
     */
    @Test
    public void syncOverTheCompanysLimitBlocksTheAppUntilSynced() throws Exception {
        opened(user.home());
        HomeScreenTest.online(user);
        SignedIn.companySetting(9965, "IONV_INTERVALO_SEM_SINCRONIZACAO_NOVA_BASE", "3", "I");
        try {
            // The parameters as the sync that brought it leaves them (IonApplication.refreshConfigurations).
            GlobalConfig.getInstance().refresh();
            TokenManager tokens = TokenManager.getInstance();
            String database = tokens.buildDatabaseNameFromEntry(tokens.loadCurrentToken(), tokens.getCurrentCompany()) + ".s3db";
            long lastSync = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(4);
            AppPreferences.setLastSyncTimeMillis(user.app, database, lastSync);
            AppPreferences.setLastSyncTimeUtcMillis(user.app, database, lastSync);

            Robolectric.buildActivity(StartupActivity_.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(user.app, StartupActivity_.class.getName())).setup();
            user.next(SplashActivity_.class);
            BloqueioSincronizacaoActivity_ screen = opened(user.next(BloqueioSincronizacaoActivity_.class));
            assertEquals("O uso do aplicativo está bloqueado: a última sincronização passou do limite de 3 dias. Sincronize para continuar.",
                    ((TextView) screen.findViewById(R.id.mensagemBloqueio)).getText().toString());
            user.shot(screen, "bloqueio-sincronizacao");
            user.click(screen, R.id.buttonSincronizar);
            user.shot(screen, "bloqueio-sincronizando");
            user.waitFor(() -> shadowOf(user.app).peekNextStartedActivity(), 120);
            opened(user.next(LoginActivity_.class));
            assertTrue(screen.isFinishing());
            assertFalse(DatabaseSwitchManager.getInstance().hasPendingDatabase());
            assertTrue(AppPreferences.getLastSyncTimeMillis(user.app, database) > lastSync);
        } finally {
            SignedIn.companyDatabase().execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9965");
        }
    }
}
