package br.com.fentanix.ionvendas.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.CompanyAdmissionActivity_;
import br.com.fentanix.ionvendas.activity.SplashActivity_;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.cliente.event.ClienteFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveFailedEvent;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.error.ErrorWithCause;
import br.com.fentanix.ionvendas.preferences.AppConfig;

import backend.BackendServer;
import backend.Seed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * After the start (activation, download, login: StartPathTest's walk, without its screenshots), the
 * device syncs again when the company server announces a change (the differential file is applied
 * to the device database), and a new client that the app sends reaches the company server stand-in
 * (issue 13).
 */
@RunWith(StartPathTest.Runner.class)
public class SyncAndSendTest
{
    private static final String CODE = "123456789";

    private BackendServer backend;
    private int port;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private Application app;

    @Test
    public void syncsAgainAndSendsNewClient() throws Exception {
        br.com.fentanix.ionvendas.SignedIn.newProcess();
        port = freePort();
        int realtimePort;
        do {
            realtimePort = freePort();
        } while (realtimePort == port);
        backend = new BackendServer(Long.parseLong(CODE), Seed.read(new File("stubs/backend/seed.json")),
                new File("src/main/assets/SQL/System/CompanyDatabase/CreateDatabase.sql"),
                java.nio.file.Files.createTempDirectory("backend").toFile(), realtimePort);
        backend.start(port, 0);
        try {
            activateAndLogIn(realtimePort);
            syncAgain();
            sendNewClient();
        } finally {
            backend.stop();
        }
    }

    /** The company changes a product; the server announces it and the device applies the differential file. */
    private void syncAgain() throws Exception {
        File database = app.getDatabasePath(String.format("IONDB_%09d%09d%09d.s3db", 100, 102, 101));
        String produto = "SELECT DESCRICAO FROM IONV_PRODUTOS WHERE CODPROD = ?";
        assertEquals("Arroz tipo 1 5kg", value(database, produto, "5001"));

        JsonObject change = new JsonObject();
        change.addProperty("sql", "UPDATE IONV_PRODUTOS SET DESCRICAO = 'Arroz tipo 1 5kg Premium' WHERE CODPROD = 5001");
        JsonObject pushed = JsonParser.parseString(operator("POST", "sql", change.toString())).getAsJsonObject();
        assertEquals(1, pushed.get("devicesConnected").getAsInt());

        waitFor(() -> "Arroz tipo 1 5kg Premium".equals(value(database, produto, "5001")) ? Boolean.TRUE : null, 60);
        assertEquals(pushed.get("recordId").getAsString(),
                value(database, "SELECT META_VALUE FROM ION$METADATA WHERE META_KEY = ?", "LAST_RECORD_ID_END"));
    }

    /** A new client saved through the manager of the client screen goes out as pending and reaches the stand-in. */
    private void sendNewClient() throws Exception {
        ClienteManager manager = ClienteManager.getInstance();
        manager.register(failures);
        inBackground(() -> manager.create(ClienteCadastroActivity.RECEIVER_TAG, true));
        Cliente cliente = manager.getCliente();
        assertEquals(failures.toString(), Cliente.StatusCliente.TEMPORARIO, cliente.getStatus());
        cliente.setTipoFJ("J");
        cliente.setRazaosocial("Mercearia Nova Esperança Ltda");
        cliente.setFantasia("Mercearia Nova Esperança");
        cliente.setCnpj("11.444.777/0001-61");
        cliente.setInscrEstadual("ISENTO");
        cliente.setCodpraca(10);
        cliente.setEmail("compras@novaesperanca.example");
        ClienteEndereco endereco = new ClienteEndereco();
        endereco.setEndereco("Rua Augusta");
        endereco.setNumero("1500");
        endereco.setBairro("Consolação");
        endereco.setCidade("São Paulo");
        endereco.setCodcidade(3550308);
        endereco.setEstado("SP");
        endereco.setCep("01304-001");
        endereco.setCodpraca(10);
        cliente.getEnderecos().add(endereco);
        ClienteSaveOptions options = new ClienteSaveOptions();
        options.setModoAtt("CL");
        inBackground(() -> manager.save(ClienteCadastroActivity.RECEIVER_TAG, options));
        assertTrue(failures.toString(), manager.isIdle());

        JsonObject stored = waitFor(() -> received("clients", cliente.getClientID()), 60);
        assertTrue(stored.get("DATA").getAsString(), stored.get("DATA").getAsString().contains("Mercearia Nova Esperança Ltda"));
    }

    /** The failures that the client manager posts (sticky; its bus has no event inheritance) while the test drives it. */
    public static class Failures {
        final java.util.List<String> causes = new java.util.ArrayList<>();

        @Subscribe(sticky = true)
        public void onEvent(ClienteFailedEvent error) {
            add(error);
        }

        @Subscribe(sticky = true)
        public void onEvent(ClienteSaveFailedEvent error) {
            add(error);
        }

        private void add(ErrorWithCause error) {
            java.io.StringWriter trace = new java.io.StringWriter();
            if (error.getCause() != null) {
                error.getCause().printStackTrace(new java.io.PrintWriter(trace));
            }
            causes.add(error.getClass().getSimpleName() + ": " + trace.toString().substring(0, Math.min(2000, trace.toString().length())));
        }

        @Override
        public String toString() {
            return causes.toString();
        }
    }

    private final Failures failures = new Failures();

    // ---------------------------------------------------------------------------------------------
    // The start, as StartPathTest walks it

    private void activateAndLogIn(int realtimePort) throws Exception {
        app = RuntimeEnvironment.getApplication();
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

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartupActivity_.class.getName());
        Robolectric.buildActivity(StartupActivity_.class, launcher).setup();
        follow(SplashActivity_.class, 30);
        CompanyAdmissionActivity_ admission = follow(CompanyAdmissionActivity_.class, 30);
        admission.findViewById(R.id.textViewInformarCodigo).performClick();
        DialogFragment codeDialog = waitFor(() -> (DialogFragment) admission.getSupportFragmentManager().findFragmentByTag("request_dialog"), 10);
        ((EditText) codeDialog.getDialog().findViewById(R.id.textViewAdmissionCode)).setText(CODE);
        clickPositive(codeDialog);
        clickPositive(waitFor(() -> (DialogFragment) admission.getSupportFragmentManager().findFragmentByTag("confirm_dialog"), 30));
        follow(SplashActivity_.class, 180);
        LoginActivity_ login = follow(LoginActivity_.class, 30);
        Spinner companies = login.findViewById(R.id.spinnerCompanies);
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0 ? Boolean.TRUE : null, 30);
        ((EditText) login.findViewById(R.id.editTextPwd)).setText("1234");
        login.findViewById(R.id.buttonEnter).performClick();
        follow(VisaoGeralActivity_.class, 60);
    }

    private <T extends Activity> T follow(Class<T> expected, int seconds) throws Exception {
        Intent intent = waitFor(() -> shadowOf(app).getNextStartedActivity(), seconds);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    private void clickPositive(DialogFragment dialog) throws Exception {
        android.app.Dialog d = dialog.getDialog();
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    private <T> T waitFor(Callable<T> value, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            T found = value.call();
            if (found != null) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                fail("tempo esgotado");
            }
            Thread.sleep(50);
        }
    }

    interface Work {
        void run() throws Exception;
    }

    /** The managers refuse the main thread: the screens call them from a background task. */
    private void inBackground(Work work) throws Exception {
        java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(() -> {
            work.run();
            return null;
        });
        new Thread(task).start();
        waitFor(() -> task.isDone() ? Boolean.TRUE : null, 60);
        task.get();
    }

    /** Creates and starts the services the app started, as Android would, and runs the main looper. */
    private void idle() throws Exception {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // ---------------------------------------------------------------------------------------------
    // What the device database and the stand-in hold

    /** One value of the device database, read as another process would. */
    private static String value(File database, String sql, String arg) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, new String[]{arg})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The row the stand-in stored for what the device sent (ORDERS, CLIENTS), or null. */
    private JsonObject received(String table, String id) throws Exception {
        JsonObject all = JsonParser.parseString(operator("GET", "received", null)).getAsJsonObject();
        for (com.google.gson.JsonElement row : all.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(table.equals("clients") ? "CLIENT_ID" : "ORDER_ID").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stand-in's operator calls (127.0.0.1): a change to the company database, what the devices sent. */
    private String operator(String method, String action, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/_admin/" + action).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
