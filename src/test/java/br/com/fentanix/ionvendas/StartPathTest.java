package br.com.fentanix.ionvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.activity.CompanyAdmissionActivity_;
import br.com.fentanix.ionvendas.activity.SplashActivity_;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppConfig;

import backend.BackendServer;
import backend.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The start as Android runs it, against the company server stand-in started
 * in this JVM on free ports of 127.0.0.1: the launcher opens the splash, a first start goes to
 * device activation where the code is typed, the company database is built, announced over
 * realtime, downloaded and installed, then the user logs in and reaches the home screen and its
 * drawer. A second start, with the database in place, goes from the splash to login directly and a
 * wrong password is refused with the app's message. The test plays only Android's part: it starts
 * the activities and services the app asks for and writes a PNG of each screen to target/start/.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class StartPathTest
{
    /** The stand-in and its libraries (netty, sqlite-jdbc) stay in the JVM's class loader, out of the sandbox. */
    public static class Runner extends RobolectricTestRunner
    {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend")
                    .build();
        }
    }

    private static final String CODE = "123456789";
    private static final String PASSWORD = "1234";
    private static final File SHOTS = new File("target/start");

    private BackendServer backend;
    private int port;
    private int realtimePort;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private Application app;
    private Activity current;

    @Test
    public void firstStartActivatesLogsInAndReachesHomeSecondStartGoesToLogin() throws Exception {
        startBackend();
        try {
            walkThrough();
        } finally {
            backend.stop();
        }
    }

    /** Starts the stand-in on free ports of 127.0.0.1; the caller stops it with {@link #stopBackend}. */
    public void startBackend() throws Exception {
        port = freePort();
        do {
            realtimePort = freePort();
        } while (realtimePort == port);
        backend = new BackendServer(Long.parseLong(CODE),
                Seed.read(new File("stubs/backend/seed.json")),
                new File("src/main/assets/SQL/System/CompanyDatabase/CreateDatabase.sql"),
                java.nio.file.Files.createTempDirectory("backend").toFile(),
                realtimePort);
        backend.start(port);
    }

    public void stopBackend() {
        backend.stop();
    }

    /** The stand-in's HTTP port (its operator calls, /_admin/..., are on it too). */
    public int port() {
        return port;
    }

    /**
     * The first start of a new process on the running stand-in: the device set up, launcher, splash,
     * activation with the code, download and install, login; returns the home screen.
     */
    public VisaoGeralActivity_ firstStart() throws Exception {
        SignedIn.newProcess();
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IonApplication);
        SHOTS.mkdirs();

        // The device: online, the permissions the app asks for granted, developer settings pointing
        // the services and the realtime channel at the stand-in (the developer switch of SobreActivity).
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(AppConfig.getRequiredPermissions());
        app.getSharedPreferences("dev_prefs", Context.MODE_PRIVATE).edit()
                .putString("DEV_SERVICES_BASE_URL", "http://127.0.0.1:" + port)
                .putString("DEV_REALTIME_BASE_URL", "http://127.0.0.1:" + realtimePort)
                .commit();
        DeveloperState.getInstance().setEnabled(true);

        // First start: launcher -> splash -> device activation.
        launch();
        SplashActivity_ splash = follow(SplashActivity_.class, 30);
        shot(splash, "01-splash");
        CompanyAdmissionActivity_ admission = follow(CompanyAdmissionActivity_.class, 30);
        shot(admission, "02-activation");

        admission.findViewById(R.id.textViewInformarCodigo).performClick();
        DialogFragment codeDialog = waitFor(() -> (DialogFragment) admission.getSupportFragmentManager().findFragmentByTag("request_dialog"), 10);
        EditText codeField = codeDialog.getDialog().findViewById(R.id.textViewAdmissionCode);
        codeField.setText(CODE);
        shot(codeDialog.getDialog(), "03-activation-code");
        clickPositive(codeDialog.getDialog());

        // The server's answer (company, seller) is shown for confirmation; confirming starts the download.
        DialogFragment confirm = waitFor(() -> (DialogFragment) admission.getSupportFragmentManager().findFragmentByTag("confirm_dialog"), 30);
        shot(confirm.getDialog(), "04-activation-confirm");
        clickPositive(confirm.getDialog());
        waitFor(() -> admission.getSupportFragmentManager().findFragmentByTag("frag_download"), 10);
        waitFor(() -> deviceTokenSaved() ? Boolean.TRUE : null, 60);
        shot(admission, "05-download");

        // Request, build, SyncCompleted over realtime, download, unzip, install: the download screen
        // then opens the splash again, which now finds the database and goes to login.
        shot(follow(SplashActivity_.class, 180), "06-splash-after-download");
        File database = app.getDatabasePath(String.format("IONDB_%09d%09d%09d.s3db", 100, 102, 101));
        assertTrue("banco instalado: " + database, database.isFile());
        assertTrue(admission.isFinishing());
        LoginActivity_ login = follow(LoginActivity_.class, 30);
        waitForCompanies(login);
        shot(login, "07-login");

        // First login: local password hash, business hours, then the online authentication.
        typePasswordAndEnter(login, PASSWORD);
        VisaoGeralActivity_ home = follow(VisaoGeralActivity_.class, 60);
        shot(home, "08-home");
        return home;
    }

    private void walkThrough() throws Exception {
        VisaoGeralActivity_ home = firstStart();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.navdrawer_items_list)).getChildCount() > 0);
        shot(home, "09-home-drawer");
        assertNotNull(TokenManager.getInstance().getCurrentCompany());
        home.finish();
        idle();

        // Second start: the database is in place, so the splash goes to login directly.
        shadowOf(app).clearNextStartedActivities();
        launch();
        follow(SplashActivity_.class, 30);
        LoginActivity_ loginAgain = follow(LoginActivity_.class, 30);
        waitForCompanies(loginAgain);
        shot(loginAgain, "10-login-second-start");

        typePasswordAndEnter(loginAgain, "9999");
        EditText password = loginAgain.findViewById(R.id.editTextPwd);
        waitFor(() -> password.getError(), 30);
        assertEquals("Senha inválida", password.getError().toString());
        assertTrue("senha oculta", password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertNull(shadowOf(app).peekNextStartedActivity());
        shot(loginAgain, "11-login-wrong-password");

        typePasswordAndEnter(loginAgain, PASSWORD);
        shot(follow(VisaoGeralActivity_.class, 60), "12-home-second-start");
    }

    // ---------------------------------------------------------------------------------------------
    // Android's part

    private void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartupActivity_.class.getName());
        Activity startup = Robolectric.buildActivity(StartupActivity_.class, launcher).setup().get();
        assertTrue(startup.isFinishing());
    }

    /** Waits for the app to start an activity and creates it as the system would; another activity fails the test. */
    private <T extends Activity> T follow(Class<T> expected, int seconds) throws Exception {
        Intent intent = waitFor(() -> shadowOf(app).getNextStartedActivity(), seconds);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        current = activity;
        idle();
        return activity;
    }

    /** Creates and starts the services the app started (SynchronizationService, RealtimeService, ...). */
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            } else {
                controller.withIntent(intent);
            }
            controller.startCommand(0, ++startId);
        }
    }

    /** Runs the main looper (advancing its clock) and the started services until the value is there. */
    public <T> T waitFor(Callable<T> value, int seconds) throws Exception {
        // The seconds a job takes here; a loaded build machine runs several times slower, so the limit is three times that.
        long end = System.currentTimeMillis() + seconds * 3000L;
        while (true) {
            idle();
            T found = value.call();
            if (found != null) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                // What the screen shows then (an error dialog, a toast) says why the app did not go on.
                if (current != null) {
                    shot(current, "falha");
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    shot(dialog, "falha-dialogo");
                }
                fail("tempo esgotado; tela " + current + ", toast: " + ShadowToast.getTextOfLatestToast()
                        + ", atividade iniciada: " + shadowOf(app).peekNextStartedActivity());
            }
            Thread.sleep(50);
        }
    }

    public void idle() throws Exception {
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private boolean deviceTokenSaved() throws Exception {
        return app.getSharedPreferences("IonRegistrationData", Context.MODE_PRIVATE).contains("ION$CLIENT_TOKEN");
    }

    private void waitForCompanies(LoginActivity_ login) throws Exception {
        Spinner companies = login.findViewById(R.id.spinnerCompanies);
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0 ? Boolean.TRUE : null, 30);
    }

    private void typePasswordAndEnter(LoginActivity_ login, String text) throws Exception {
        EditText password = login.findViewById(R.id.editTextPwd);
        assertTrue("campo de senha visível", password.isShown() && password.getHeight() > 0);
        password.setError(null);
        password.setText(text);
        login.findViewById(R.id.buttonEnter).performClick();
        idle();
    }

    private void clickPositive(Dialog dialog) throws Exception {
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        idle();
    }

    // ---------------------------------------------------------------------------------------------
    // Screenshots (native graphics)

    private void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    private void shot(Dialog dialog, String name) throws Exception {
        shot(dialog.getWindow().getDecorView(), name);
    }

    private void shot(View root, String name) throws Exception {
        idle();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(SHOTS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue(file.length() > 0);
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
