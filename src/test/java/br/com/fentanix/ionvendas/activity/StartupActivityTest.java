package br.com.fentanix.ionvendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.broadcast.TimeChangedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as Android runs it: the manifest's Application is created, the launcher activity opens
 * the splash screen with the link's activation token (if any) and closes itself (a spreadsheet opened
 * from another app: PedidoPlanilhaTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest
{
    @Test
    public void launcherCreatesTheAppAndHandsTheLinksTokenToTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IonApplication);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/join?token=123456789"));

        StartupActivity_ startup = Robolectric.buildActivity(StartupActivity_.class, link).setup().get();

        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(SplashActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("123456789", next.getStringExtra("token"));
        assertTrue(startup.isFinishing());
    }

    @Test
    public void applicationStartRegistersItsClockAndNetworkReceivers() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        assertTrue(app.getReceiversForIntent(new Intent(Intent.ACTION_TIME_CHANGED)).stream().anyMatch(r -> r instanceof TimeChangedReceiver));
        assertTrue(app.getReceiversForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)).stream().anyMatch(r -> r instanceof TimeChangedReceiver));
        assertEquals(1, app.getReceiversForIntent(new Intent(Intent.ACTION_DATE_CHANGED)).size());
        assertEquals(1, app.getReceiversForIntent(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }

    @Test
    public void applicationStartListensToTheCatalogApp() throws InterruptedException {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent request = new Intent("br.com.fentanix.ioncatalogo.PRODUCTS_INFO_REQ");

        // The catalog bridge registers on a worker thread started by the application.
        long end = System.currentTimeMillis() + 10000;
        while (app.getReceiversForIntent(request).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, app.getReceiversForIntent(request).size());
    }
}
