package br.com.fentanix.ionvendas.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.cliente.event.ClienteFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveFailedEvent;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.error.ErrorWithCause;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * After the start (activation, download, login: StartPathTest's first start), the
 * device syncs again when the company server announces a change (the differential file is applied
 * to the device database), a new client and an order that the app sends reach the company server
 * stand-in, and a file holding a change the device refuses is not applied in part.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class SyncAndSendTest
{
    private final StartPathTest start = new StartPathTest();
    private Application app;

    @Test
    public void syncsAgainAndSendsNewClientAndOrder() throws Exception {
        app = RuntimeEnvironment.getApplication();
        start.startBackend();
        try {
            start.firstStart();
            syncAgain();
            sendNewClient();
            sendOrder();
            refusedChangeRollsItsBlockBack();
        } finally {
            start.stopBackend();
        }
    }

    /** The company changes a product; the server announces it and the device applies the differential file. */
    private void syncAgain() throws Exception {
        File database = app.getDatabasePath(String.format("IONDB_%09d%09d%09d.s3db", 100, 102, 101));
        String produto = "SELECT DESCRICAO FROM IONV_PRODUTOS WHERE CODPROD = ?";
        assertEquals("Arroz tipo 1 5kg", value(database, produto, "5001"));

        JsonObject change = new JsonObject();
        change.addProperty("sql", "UPDATE IONV_PRODUTOS SET DESCRICAO = 'Arroz tipo 1 5kg Premium' WHERE CODPROD = 5001");
        JsonObject pushed = SignedIn.operator(start.port(), "POST", "sql", change.toString());
        assertEquals(1, pushed.get("devicesConnected").getAsInt());

        // The file's record id is stored after its rows are applied.
        start.waitFor(() -> "Arroz tipo 1 5kg Premium".equals(value(database, produto, "5001"))
                && pushed.get("recordId").getAsString().equals(value(database, "SELECT META_VALUE FROM ION$METADATA WHERE META_KEY = ?", "LAST_RECORD_ID_END"))
                ? Boolean.TRUE : null, 60);
    }

    /**
     * A differential file whose block holds a change the device's database refuses (a metadata key the device already
     * holds) after a product change: the sync fails and the block is rolled back whole, the product unchanged.
     */
    private void refusedChangeRollsItsBlockBack() throws Exception {
        JsonObject change = new JsonObject();
        change.addProperty("sql", "UPDATE IONV_PRODUTOS SET DESCRICAO = 'Arroz tipo 1 5kg Safra Nova' WHERE CODPROD = 5001");
        SignedIn.operator(start.port(), "POST", "sql", change.toString());
        change.addProperty("sql", "INSERT INTO ION$METADATA (META_KEY, META_VALUE) VALUES ('USER_ID', '102')");
        SignedIn.operator(start.port(), "POST", "sql", change.toString());

        // Each announcement starts a sync: the first fails on the file and keeps it, the second takes the kept file up
        // again (its attempt counted) and fails on it too; then none runs.
        start.waitFor(() -> PreferenceUtils.getInt(app, "IonUpdateFilesData", "ION$PENDINDFILEPROCCOUNT", 0) > 0
                && !SignedIn.syncRunning() ? Boolean.TRUE : null, 60);
        File database = app.getDatabasePath(String.format("IONDB_%09d%09d%09d.s3db", 100, 102, 101));
        assertEquals("Arroz tipo 1 5kg Premium", value(database, "SELECT DESCRICAO FROM IONV_PRODUTOS WHERE CODPROD = ?", "5001"));
    }

    /**
     * A new client saved through the manager of the client screen goes out as pending and reaches the stand-in;
     * an earlier client still waiting to be sent stays what it is (the new registration is a new client).
     */
    private void sendNewClient() throws Exception {
        Cliente waiting = new Cliente();
        waiting.setClientID("cli-waiting");
        waiting.setRazaosocial("Padaria Estrela Ltda");
        waiting.setStatus(Cliente.StatusCliente.PENDENTE_ENVIO);
        try (ClienteBLL bll = new ClienteBLL()) {
            bll.salvarLocal(waiting);
        }
        ClienteManager manager = ClienteManager.getInstance();
        manager.register(failures);
        inBackground(() -> manager.create(ClienteCadastroActivity.RECEIVER_TAG, true));
        Cliente cliente = manager.getCliente();
        assertEquals(failures.toString(), Cliente.StatusCliente.TEMPORARIO, cliente.getStatus());
        assertNotEquals("cli-waiting", cliente.getClientID());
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

        JsonObject stored = start.waitFor(() -> received("clients", cliente.getClientID()), 60);
        assertTrue(stored.get("DATA").getAsString(), stored.get("DATA").getAsString().contains("Mercearia Nova Esperança Ltda"));
    }

    /**
     * An order saved as pending goes out with the orders job that the save starts: the stand-in keeps
     * the file with the header and items, and the app marks the order sent.
     */
    private void sendOrder() throws Exception {
        String pedidoId = java.util.UUID.randomUUID().toString();
        DaoRoundTripTest.saveOrder(pedidoId);

        JsonObject stored = start.waitFor(() -> received("orders", pedidoId), 60);
        JsonObject data = JsonParser.parseString(stored.get("DATA").getAsString()).getAsJsonObject();
        JsonObject header = JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject();
        assertEquals(1001, header.get("codCliente").getAsInt());
        assertEquals(284.2, header.get("precoVenda").getAsDouble(), 0.001);
        JsonArray items = data.getAsJsonArray("items");
        assertEquals(2, items.size());
        JsonObject first = JsonParser.parseString(items.get(0).getAsString()).getAsJsonObject();
        assertEquals(5001, first.get("codProduto").getAsInt());
        assertEquals(10, first.get("qtde").getAsDouble(), 0);
        assertEquals(25.9, first.get("precoVenda").getAsDouble(), 0);

        File database = app.getDatabasePath(String.format("IONDB_%09d%09d%09d.s3db", 100, 102, 101));
        start.waitFor(() -> "EN".equals(value(database, "SELECT STATUS FROM ION$PEDIDOS_HEADER WHERE PEDIDO_ID = ?", pedidoId)) ? Boolean.TRUE : null, 30);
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
        start.waitFor(() -> task.isDone() ? Boolean.TRUE : null, 60);
        task.get();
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
        for (com.google.gson.JsonElement row : SignedIn.operator(start.port(), "GET", "received", null).getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(table.equals("clients") ? "CLIENT_ID" : "ORDER_ID").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
