package br.com.fentanix.ionvendas.activity;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;

import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/**
 * An unhandled failure on the home screen opens the app's crash screen (IonOnCrashActivity_), which shows the error's
 * details and restarts the app from its start screen.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class CrashScreenTest
{
    private final SignedIn user = new SignedIn();

    @Test
    @SuppressWarnings("removal")
    public void crashOnHomeOpensTheCrashScreenWithItsDetailsAndRestart() throws Exception {
        opened(user.home());
        // Android creates the library's init provider when the process starts; it installs the crash handler.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Robolectric.setupContentProvider(CaocInitProvider.class, "br.com.fentanix.ionvendas.customactivityoncrashinitprovider");
        // The handler ends the process after opening the crash screen, and so does the restart; here the process is the
        // test's JVM, so its exit is refused.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            try {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("falha de teste na tela inicial"));
                fail("o processo não terminou");
            } catch (SecurityException exit) {
                // the process ends here
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
            }

            IonOnCrashActivity_ crash = opened(user.next(IonOnCrashActivity_.class));
            user.click(crash, R.id.buttonDetails);
            Dialog details = ShadowDialog.getLatestDialog();
            String text = ((TextView) details.findViewById(android.R.id.message)).getText().toString();
            assertTrue(text, text.contains("IllegalStateException: falha de teste na tela inicial"));
            details.dismiss();
            try {
                crash.findViewById(R.id.buttonRetomar).performClick();
                fail("o processo não terminou");
            } catch (SecurityException exit) {
                // the process ends here, after starting the app again
            }
            user.next(StartupActivity_.class);
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
